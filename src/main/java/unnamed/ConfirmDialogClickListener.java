/*
 * Confirms a download from the dialog. If the stored popularize string still equals the default
 * resource text, it opens CheckingDialog with CheckingDialogType 1 to run a check first. Otherwise
 * it builds a ThemeInfo for the stored string and asks the dialog's download handler to start at
 * once. Either way the dialog finishes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.uc.news.R;
import com.uc.news.CheckingDialog;
import com.uc.news.ConfirmDialog;

public class ConfirmDialogClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	public ConfirmDialogClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Logger.logDebug(ConfirmDialog.TAG,
				" setDownloadBrowserConfirmOnClickListener");

		SharedPreferences pref = dialog.getSharedPreferences(
				"com.uc.news_preferences", Context.MODE_PRIVATE);
		String nowVersion = pref
				.getString(
						"UserAgentPopularizeString",
						(String) dialog.getText(R.string.popularize_ua));

		// A missing preference also takes this branch, because getString falls back to the same
		// resource text.
		if (nowVersion
				.equals((String) dialog
						.getText(R.string.popularize_ua))) {
			Intent intent = new Intent();
			intent.setClass(dialog, CheckingDialog.class);
			intent.putExtra("CheckingDialogType", 1);
			dialog.startActivity(intent);
		} else {
			ConfirmDialog.pendingVersionInfo = new ThemeInfo();
			String URLInfo = UtilResources.buildDownloadUrl(nowVersion, pref, 1);
			ConfirmDialog.pendingVersionInfo.setUrl(URLInfo);
			ConfirmDialog.pendingVersionInfo
					.setTitle((String) dialog
							.getText(R.string.title_pending_version_download));
			ConfirmDialog.getDownloadHandler(dialog).sendEmptyMessage(1);
		}
		dialog.finish();
	}

}
