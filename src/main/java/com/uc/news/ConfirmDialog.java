/*
 * Alert-styled confirmation screen with OK on the right button, cancel on the middle button, and
 * the left button hidden. The ConfirmDialogType extra (default 1) sets the title and message, and
 * decides which pair of listeners is attached. Static fields hold state shared with other classes
 * across instances: progress flags, version records, the download path and the progress
 * notifications. Type 3 needs latestVersionInfo set beforehand. Type 4 stores DialogDownloadType
 * in the static downloadType and closes itself when paused.
 */
package com.uc.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.news.view.NotificationProgress;

import unnamed.ConfirmDialogClickListener;
import unnamed.ConfirmDownloadHandler;
import unnamed.WebDownloadHandler;
import unnamed.ConfirmInstallHandler;
import unnamed.ConfirmNegativeDownloadListener;
import unnamed.ConfirmNegativeInstallListener;
import unnamed.ConfirmNegativeRetryListener;
import unnamed.ConfirmNegativeUpdateListener;
import unnamed.ConfirmPositiveDownloadListener;
import unnamed.ConfirmPositiveRetryListener;
import unnamed.ConfirmPositiveUpdateListener;
import unnamed.ConfirmRetryHandler;
import unnamed.ConfirmUpdateHandler;
import unnamed.Logger;
import unnamed.ThemeInfo;

public class ConfirmDialog extends Activity {

	public static String TAG = "ConfirmDialog";

	/**
	 * These flags are static, so every instance shares them and they last for the whole process.
	 */
	public static Boolean isDownloadPaused = false;

	public static Boolean isInstallRunning = false;

	public static Boolean isUpdateRunning = false;

	public static int downloadType = 0;

	public static ThemeInfo pendingVersionInfo = null;

	public static ThemeInfo currentVersionInfo = null;

	/**
	 * Must be non-null before a type 3 dialog starts, because onCreate reads its title and path.
	 */
	public static ThemeInfo latestVersionInfo = null;

	/**
	 * Fixed location of the downloaded package file.
	 */
	public static String apkPath = "/sdcard/ucdesk/download/ucdesktemp.apk";

	public static NotificationProgress downloadNotification = null;

	public static NotificationProgress installNotification = null;

	public static NotificationProgress verifyNotification = null;

	/**
	 * Kept as a field so that onPause can recognise type 4.
	 */
	private int dialogType = 1;

	/**
	 * Static accessors expose the private handlers to code that holds a dialog reference.
	 */
	public static Handler getDownloadHandler(ConfirmDialog cd) {

		return cd.downloadHandler;

	}

	public static Handler getInstallHandler(ConfirmDialog cd) {

		return cd.installHandler;

	}

	private Handler downloadHandler = new WebDownloadHandler(this);

	private Handler installHandler = new ConfirmDownloadHandler(this);

	public Handler confirmHandler = new ConfirmInstallHandler(this);

	public Handler retryHandler = new ConfirmRetryHandler(this);

	public Handler cancelHandler = new ConfirmUpdateHandler(this);

	/**
	 * Type 1 positive action.
	 */
	public void onPositiveClick() {

		((Button) findViewById(R.id.right_button))
				.setOnClickListener(new ConfirmDialogClickListener(this));
	}

	public void setTitleText(int textId) {
		((TextView) findViewById(R.id.alert_title)).setText(textId);
	}

	// 确定下载，要安装的版本通知
	public void setMessageText(CharSequence textId) {
		((TextView) findViewById(R.id.message)).setText(textId);
	}

	/**
	 * The method names and listener names do not line up. Here the type 1 cancel gets
	 * ConfirmNegativeRetryListener, and each later negative method attaches the listener named
	 * after the next step. Read the body before reusing one.
	 */
	public void onNegativeClick() {

		((Button) findViewById(R.id.middle_button))
				.setOnClickListener(new ConfirmNegativeRetryListener(this));

	}

	/**
	 * Takes a resource id; the CharSequence overload above serves text built at run time, as in
	 * type 3.
	 */
	public void setMessageTextResource(int textId) {
		((TextView) findViewById(R.id.message)).setText(textId);
	}

	public void onPositiveRetryClick() {
		((Button) findViewById(R.id.right_button))
				.setOnClickListener(new ConfirmPositiveRetryListener(this));
	}

	public void onNegativeRetryClick() {
		((Button) findViewById(R.id.middle_button))
				.setOnClickListener(new ConfirmNegativeUpdateListener(this));
	}

	public void onPositiveUpdateClick() {
		((Button) findViewById(R.id.right_button))
				.setOnClickListener(new ConfirmPositiveUpdateListener(this));
	}

	public void onNegativeUpdateClick() {
		((Button) findViewById(R.id.middle_button))
				.setOnClickListener(new ConfirmNegativeDownloadListener(this));
	}

	public void onPositiveDownloadClick() {
		((Button) findViewById(R.id.right_button))
				.setOnClickListener(new ConfirmPositiveDownloadListener(this));
	}

	public void onNegativeDownloadClick() {
		((Button) findViewById(R.id.middle_button))
				.setOnClickListener(new ConfirmNegativeInstallListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.logDebug(TAG, "onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert);
		
		View view = findViewById(R.id.layoutContainerRlayout);
		view.setVisibility(View.VISIBLE);

		Button leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setVisibility(View.GONE);

		Button rightButton = (Button) findViewById(R.id.right_button);
		// The on*Click methods attach the action (positive) listener to the right button, so it is
		// labelled ok, and the dismissing (negative) one to the middle button, labelled cancel.
		rightButton.setText(R.string.ok);

		Button middleButton = (Button) findViewById(R.id.middle_button);
		middleButton.setText(R.string.cancel);

		ImageView logo = (ImageView) findViewById(R.id.img_vw);
		logo.setImageResource(R.drawable.alert_dialog_icon);

		Intent intent = this.getIntent();
		// A missing extra means type 1. An unknown value keeps the layout's text and attaches no
		// listeners.
		dialogType = intent.getIntExtra("ConfirmDialogType", 1);

		switch (dialogType) {
		case 1:
			setTitleText(R.string.system_hint);
			setMessageTextResource(R.string.call_master_need_first_apply);
			onPositiveClick();
			onNegativeClick();
			break;
		case 2:
			setTitleText(R.string.system_hint);
			setMessageTextResource(R.string.call_master_need_download);
			onPositiveRetryClick();
			onNegativeRetryClick();
			break;
		case 3:
			setTitleText(R.string.confirmdialog_type_3_title);
			Logger.logDebug(TAG, "version1:" + latestVersionInfo);
			Logger.logDebug(TAG, "version1:" + latestVersionInfo.getTitle());
			Logger.logDebug(TAG, "pfid:" + latestVersionInfo.getPath());
			Logger.logDebug(TAG, "pfid:146");
			Logger.logDebug(TAG, "update");
			// The {version} placeholder is replaced with the latest title; for example, a title of
			// "2.1" turns "{version}" into "2.1".
			setMessageText(this.getText(R.string.call_master_need_update)
					.toString().replace("{version}",
							latestVersionInfo.getTitle()));
			onPositiveUpdateClick();
			onNegativeUpdateClick();
			break;
		case 4:
			setTitleText(R.string.call_master_download_promot_title);
			setMessageTextResource(R.string.call_master_download_promot);
			// The value defaults to 768 when the extra is missing. It is stored statically, so it
			// outlives this screen.
			downloadType = intent.getIntExtra("DialogDownloadType", 768);
			onPositiveDownloadClick();
			onNegativeDownloadClick();
			break;
		case 5:
			setTitleText(R.string.call_master_download_promot_title);
			setMessageTextResource(R.string.call_master_download_promot);
			// Type 5 shows the same screen as type 4, but leaves downloadType unchanged and stays
			// open when paused.
			onPositiveDownloadClick();
			onNegativeDownloadClick();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Logger.logDebug(TAG, "onDestroy");
	}

	@Override
	public void onPause() {
		super.onPause();

		Logger.logDebug(TAG, "onPause");

		// Only type 4 closes itself when it goes to the background, so returning to the app does
		// not show it again.
		if (dialogType == 4) {
			finish();
		}
	}
}
