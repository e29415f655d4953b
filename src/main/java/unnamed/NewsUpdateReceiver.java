/*
 * On a broadcast, stores the news text from the intent extra, shows it in the detail TextView of
 * the active layout, and saves the intent on the WidgetEnhance.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.uc.news.R;
import com.uc.news.WidgetEnhance;

public class NewsUpdateReceiver extends BroadcastReceiver {
	final WidgetEnhance enhance;
	
	public NewsUpdateReceiver(WidgetEnhance enhance) {
		super();
		this.enhance=enhance;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast must carry extras; the text is read back through the getter, so the view
		// shows exactly the stored value.
		WidgetEnhance.setWidgetNewsContent(enhance, intent.getExtras()
				.getString(
						"com.uc.news.updateEnhanceWidgetNewsContent"));
		((TextView) (WidgetEnhance.getActiveLayout(enhance)
				.findViewById(R.id.detail)))
				.setText(WidgetEnhance.getWidgetNewsContent(enhance));
		WidgetEnhance.saveNewsIntent(enhance, intent);
	}
}
