/*
 * On a positive click, reads a stored string from the app preferences. If it still equals the
 * default resource string, it opens CheckingDialog. Otherwise it builds a new static
 * ConfirmDialog.currentVersionInfo from that string and sends message 1 to the install handler.
 * The dialog closes in both cases.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.uc.news.CheckingDialog;
import com.uc.news.ConfirmDialog;
import com.uc.news.R;

public class ConfirmPositiveRetryListener implements
		android.view.View.OnClickListener {
	final ConfirmDialog dialog;
	
	public ConfirmPositiveRetryListener(ConfirmDialog dialog) {
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		Logger.logDebug(ConfirmDialog.TAG, " setDownloadCallMasterConfirmOnClickListener");
		SharedPreferences prefs = dialog.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
		String defaultUrl=(String)dialog.getText(R.string.upgrade_default_url);
		// The read falls back to defaultUrl, so a missing key and a stored default value both take
		// the CheckingDialog path.
		String value=prefs.getString("UserAgentPopularizeString", defaultUrl);
		
		if(value.equals(defaultUrl)){//没有
			Intent intent=new Intent();
			intent.setClass(dialog, CheckingDialog.class);
			intent.putExtra("CheckingDialogType", 2);
			dialog.startActivity(intent);
		}else{//有
			// The version info is filled in first, so it is in place before message 1 is queued
			// below.
			ConfirmDialog.currentVersionInfo = new ThemeInfo();
			ConfirmDialog.currentVersionInfo.setUrl(UtilResources.buildDownloadUrl(value, prefs,2));
			ConfirmDialog.currentVersionInfo.setTitle((String)dialog.getText(R.string.setting_item_title_popularize));
			ConfirmDialog.getInstallHandler(dialog).sendEmptyMessage(1);
		}
		dialog.finish();
	}
}
