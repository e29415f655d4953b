/*
 * When the positive button is pressed, stores the seek bar's progress as the widget alpha
 * preference, then broadcasts com.uc.news.updatewidget.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.view.AlphaProgressDialog;

public class WidgetAlphaConfirmListener implements android.content.DialogInterface.OnClickListener {
	final AlphaProgressDialog dialog;
	
	public WidgetAlphaConfirmListener(AlphaProgressDialog alphaprogressdialog) {
		dialog = alphaprogressdialog;
	}

	public void onClick(DialogInterface dialoginterface, int which) {
		// Buttons other than the positive one leave the preference unchanged.
		if (which == DialogInterface.BUTTON_POSITIVE){
			SharedPreferences.Editor prefEditor = dialog.getContext()
					.getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE)
					.edit();
			prefEditor.putInt("PREF_WIDGET_ALPHA_VALUE", AlphaProgressDialog.getSeekBar(dialog).getProgress());
			// commit writes synchronously, so the value is stored before the broadcast is sent.
			prefEditor.commit();
			
			Intent intent = new Intent("com.uc.news.updatewidget");
			// FLAG_RECEIVER_REGISTERED_ONLY sends the broadcast only to receivers registered at
			// runtime, not to those declared in a manifest.
			intent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			AlphaProgressDialog.getContextOf(dialog).sendBroadcast(intent);
		}
		
	}
}
