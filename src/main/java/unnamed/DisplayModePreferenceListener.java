/*
 * Handles clicks on the display-mode preferences by key. The shortcuts key opens the clock widget
 * config activity for a result, with an extra flag set. The alpha key shows the alpha dialog, and
 * the tooltip key starts the tooltip activity.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.uc.news.ActivityDisplayMode;
import com.uc.news.ActivityWidgetClockConfig;
import com.uc.news.WidgetTooltip;
import com.uc.news.view.AlphaProgressDialog;

public class DisplayModePreferenceListener implements Preference.OnPreferenceClickListener{

	final ActivityDisplayMode activity;
	
	public DisplayModePreferenceListener(ActivityDisplayMode activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {
		Logger.logDebug("ActivityDisplayMode","onPreferenceClick");
		if (preference.getKey().equals("little_compoment_shortcuts")) {
			activity.startActivityForResult(
					new Intent()
							.setClass(activity, ActivityWidgetClockConfig.class)
							.putExtra("ONLY_INDICATE_APP_LIST", true),
					0);
		}else if (preference.getKey().equals("config_widget_alpha_adjust")) {
			new AlphaProgressDialog(activity).show();

		}else if(preference.getKey().equals("config_widget_tooltip"))
		{
			activity.startActivity(new Intent().setClass(activity, WidgetTooltip.class));
			
		}
		
		// Returning true marks every click as consumed, including clicks on keys that matched no
		// branch.
		return true;
	}

}
