/*
 * Sets up the clock widget through dialogs alone, with no layout. When the launch intent's
 * ONLY_INDICATE_APP_LIST extra is true, the app-chooser list opens directly; otherwise a
 * confirmation dialog comes first, and its two buttons are handled by separate listener objects
 * built with this activity.
 */
package com.uc.news;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.uc.news.view.UCAlertDialog;

import unnamed.WidgetClockAppClickListener;
import unnamed.WidgetClockAppListAdapter;
import unnamed.WidgetClockCancelClickListener;
import unnamed.WidgetClockOkClickListener;
import unnamed.WidgetClockSaveClickListener;

/**
 * Setup screen for the clock widget. Closing the app list ends the activity through onDismiss,
 * cancelling the confirmation through onCancel.
 */
public class ActivityWidgetClockConfig extends Activity implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

	/**
	 * The confirmation registers only a cancel listener, so cancelling it finishes the activity,
	 * while each button goes to its own listener.
	 */
	private void showConfirmDialog() {
		new UCAlertDialog.Builder(this).setTitle(R.string.notice_title).setMessage(R.string.clock_widget_config_dialog_message).setPositiveButton(R.string.clock_choose_app, new WidgetClockOkClickListener(this)).setNegativeButton(R.string.clock_use_this_app, new WidgetClockSaveClickListener(this)).setOnCancelListener(this).show();
	}

	/**
	 * Lets code outside the class open the app-list dialog on a given instance.
	 */
	public static void launchAppListDialog(ActivityWidgetClockConfig paramWidgetClockConfig) {
		paramWidgetClockConfig.showAppListDialog();
	}

	/**
	 * The preselected row comes from the adapter's findSelectedIndex. The dismiss listener is
	 * attached to the dialog that show() returns, and a cancelled dialog is also dismissed, so any
	 * way of closing this list finishes the activity.
	 */
	private void showAppListDialog() {
		WidgetClockAppListAdapter localWidgetClockAppListAdapter = new WidgetClockAppListAdapter(this, null);
		new UCAlertDialog.Builder(this).setTitle(R.string.clock_app_chooser_dialog_title).setSingleChoiceItems(localWidgetClockAppListAdapter, localWidgetClockAppListAdapter.findSelectedIndex(), new WidgetClockAppClickListener(this, localWidgetClockAppListAdapter)).setNegativeButton(R.string.clock_use_this_app, new WidgetClockCancelClickListener(this)).show().setOnDismissListener(this);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Intent localIntent = getIntent();
		// The extra defaults to false, so a plain launch shows the confirmation.
		if (localIntent.getBooleanExtra("ONLY_INDICATE_APP_LIST", false))
			showAppListDialog();
		// 添加时提示
		else
			showConfirmDialog();
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		finish();
	}

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		finish();
	}
}
