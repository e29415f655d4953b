/*
 * Listens for the clear-all action and cancels notification 65536 through UtilResources; every
 * other action is ignored.
 */
package com.uc.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.UtilResources;

/**
 * NotificationReceiver:Notification通知栏触发监听器
 * 
 */
public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	
		if("android.intent.action.clearall_notification".equals(intent.getAction())){
			UtilResources.cancelNotification(context, 65536);
		}
	}

}
