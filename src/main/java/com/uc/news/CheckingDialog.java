/*
 * Alert-styled activity that hides all three buttons and shows a version-check message. It picks a
 * listener by the CheckingDialogType extra and runs that listener's onCheck on a new thread. Five
 * handlers are created with the activity and exposed through static getters or public fields.
 * checkNetworkAndConfirmFor lets outside code open ConfirmDialog type 3 through the private
 * storage check.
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
import android.widget.Toast;

import unnamed.CallMasterCheckingListener;
import unnamed.CallMasterDownloadHandler;
import unnamed.CallMasterInstallHandler;
import unnamed.CheckingDialogCheckingListener;
import unnamed.CheckingResultHandler;
import unnamed.Logger;
import unnamed.PhoneStatusUtil;
import unnamed.VersionCheckingListener;
import unnamed.VersionDownloadHandler;
import unnamed.VersionInstallHandler;

public class CheckingDialog extends Activity implements Runnable {

	/**
	 * Set by one of the three on*Click methods before the worker thread starts. If it is still
	 * null, run does nothing.
	 */
	private CheckingDialog$CheckingListenner listener = null;

	/**
	 * The static accessors give code that holds a dialog reference access to the private handlers.
	 */
	public static Handler getCancelHandler(CheckingDialog cd) {
		return cd.cancelHandler;
	}

	public static Handler getRetryHandler(CheckingDialog cd) {
		return cd.retryHandler;
	}

	public static Handler getInstallHandler(CheckingDialog cd) {
		return cd.installHandler;
	}
	
	/**
	 * Looks only at whether external storage is mounted. If it is not, a toast is shown; otherwise
	 * ConfirmDialog type 3 opens, and that dialog reads ConfirmDialog.latestVersionInfo, so the
	 * field must already be set.
	 */
	private void checkNetworkAndConfirm() {

        if(!PhoneStatusUtil.isExternalStorageMounted ()) {

            Toast.makeText(CheckingDialog.this, R.string.systemSDNOExsit,
                    Toast.LENGTH_SHORT).show();
        } else {
		    Intent intent = new Intent();
		    intent.setClass(CheckingDialog.this, ConfirmDialog.class);
		    intent.putExtra("ConfirmDialogType", 3);
		    startActivity(intent);
        }
	}

	public static void checkNetworkAndConfirmFor(CheckingDialog checkingDialog) {
		checkingDialog.checkNetworkAndConfirm();
	}

	private Handler cancelHandler = new VersionDownloadHandler(this);

	private Handler retryHandler = new CallMasterDownloadHandler(this);

	public Handler progressHandler = new VersionInstallHandler(this);

	public Handler updateHandler = new CallMasterInstallHandler(this);

	private Handler installHandler = new CheckingResultHandler(this);

	/**
	 * Handles no click; it only chooses the listener for type 1, which run will invoke.
	 */
	public void onCancelClick() {

		listener = new VersionCheckingListener(this);

	}

	public void setTitleText(int textId) {
		((TextView) findViewById(R.id.alert_title)).setText(textId);
	}

	/**
	 * Chooses the listener for type 2.
	 */
	public void onRetryClick() {

		listener = new CallMasterCheckingListener(this);
	}

	public void setMessageText(int textId) {
		((TextView) findViewById(R.id.message)).setText(textId);
	}

	/**
	 * Chooses the listener for type 3.
	 */
	public void onInstallClick() {

		listener = new CheckingDialogCheckingListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logDebug("CheckingDialog", "onCreate");

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		
		setContentView(R.layout.alert);
		
		View view = findViewById(R.id.layoutContainerRlayout);
		view.setVisibility(View.VISIBLE);
		
		Button cancelButton = (Button) findViewById(R.id.right_button);
		cancelButton.setVisibility(View.GONE);

		Button retryButton = (Button) findViewById(R.id.middle_button);
		retryButton.setVisibility(View.GONE);
		Button installButton = (Button) findViewById(R.id.left_button);
		installButton.setVisibility(View.GONE);

		ImageView icon = (ImageView) findViewById(R.id.img_vw);
		icon.setImageResource(R.drawable.alert_dialog_icon);

		// A missing extra means type 1. Any value outside 1 to 3 leaves the layout's own title and
		// message and starts no thread.
		int checkingDialogType = this.getIntent().getIntExtra(
				"CheckingDialogType", 1);
		switch (checkingDialogType) {
		case 1:
			setTitleText(R.string.notice_title);
			setMessageText(R.string.call_master_check_version_message);
			onCancelClick();
			// The listener is assigned before Thread.start, so the new thread is guaranteed to see
			// it.
			new Thread(this).start();
			break;
		case 2:
			setTitleText(R.string.notice_title);
			setMessageText(R.string.call_master_check_version_message);
			onRetryClick();
			new Thread(this).start();
			break;
		case 3:
			setTitleText(R.string.notice_title);
			setMessageText(R.string.call_master_check_version_message);
			onInstallClick();
			new Thread(this).start();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.logDebug("CheckingDialog", "onDestroy");

	}

	// 在后台线程中执行当前的检查处理
	@Override
	public void run() {
		if (listener != null) {
			listener.onCheck();
		}
	}

}
