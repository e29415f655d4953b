/*
 * Holds the state of one download notification: its title, a progress percentage, a download type
 * and a finished flag. Its Handler defaults to a NotificationProgressHandler bound to this
 * instance. The full constructor posts an initial 0% status through DownloadUpgradeUtil, and run
 * marks the download finished and then calls the listener.
 */
package com.uc.news.view;

import android.content.Context;
import android.os.Handler;

import unnamed.DownloadUpgradeUtil;
import unnamed.Logger;
import unnamed.NotificationProgressHandler;

public class NotificationProgress implements Runnable {
	/**
	 * This field is static, so each construction replaces the context for every instance.
	 */
	public static Context appContext;
	public int progress = 0;
	public String title;
	protected boolean finished = false;
	protected DownLoadListenner listener;
	private Handler defaultHandler = new NotificationProgressHandler(this);
	private Handler handler;
	private int downloadType;

	public interface DownLoadListenner {
		public void onComplete();
	}

	public static int getDownloadType(NotificationProgress progress) {
		return progress.downloadType;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setListener(DownLoadListenner downLoadListenner) {
		listener = downLoadListenner;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFinished() {
		return finished;
	}

	public NotificationProgress(Context ctx) {
		this.appContext = ctx;
		handler = defaultHandler;
	}

	public NotificationProgress(Context ctx, CharSequence tickerText, CharSequence contentTitle, CharSequence contentText, int icon, int downloadType) {
		this.appContext = ctx;
		// contentTitle must actually be a String, or this cast throws ClassCastException.
		this.title = (String) contentTitle;
		this.downloadType = downloadType;
		handler = defaultHandler;
		Logger.logDebug("NotificationProgress", "downloadType" + this.downloadType);
		DownloadUpgradeUtil.notifyDownloadStatus(appContext, this.title, 0, this, downloadType);
	}

	@Override
	public void run() {
		// The flag is set before the callback, so the listener already sees isFinished() return
		// true.
		finished = true;
		if (listener != null) {
			listener.onComplete();
		}
	}
}
