/*
 * On click, starts the activity described by the intent that WidgetEnhance returns from
 * getNewsIntent.
 */
package unnamed;

import android.view.View;

import com.uc.news.WidgetEnhance;

public class WeatherDetailClickListener implements View.OnClickListener
{
	final WidgetEnhance enhance;
	
	public WeatherDetailClickListener(WidgetEnhance enhance) {
		this.enhance=enhance;
	}
	
	@Override
	public void onClick(View v)
	{
		enhance.startActivity(WidgetEnhance.getNewsIntent(enhance));
	}
}
