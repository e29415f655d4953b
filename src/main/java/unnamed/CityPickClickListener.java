/*
 * Launches the weather city picker for one of seven configured city slots, passing on the slot
 * name and the init-entry flag from the hosting activity's intent. Each slot name maps to its own
 * request code (101 to 107), so the result handler can tell which slot the chosen city belongs to.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.uc.news.ActivityAddPopularCity;
import com.uc.news.ActivityWeatherSelect;

public class CityPickClickListener implements View.OnClickListener {

	final ActivityAddPopularCity activity;

	public CityPickClickListener(final ActivityAddPopularCity activity_) {
		activity = activity_;
	}

	public void onClick(final View v) {
		final Intent in = new Intent();
		// Precondition: the hosting intent must carry PARAM_CITY_NAME, because the equals calls
		// below dereference it.
		final String config_city = activity.getIntent().getStringExtra("PARAM_CITY_NAME");

		in.putExtra("PARAM_CITY_INIT_ENTRY", activity.getIntent().getBooleanExtra("PARAM_CITY_INIT_ENTRY", false));
		in.putExtra("PARAM_CITY_NAME", config_city);
		in.setClass(activity, ActivityWeatherSelect.class);

		// The slot names are distinct, so at most one branch fires; a name outside the seven
		// starts no activity at all.
		if (config_city.equals("config_city_first")) {
			activity.startActivityForResult(in, 101);
		}
		if (config_city.equals("config_city_second")) {
			activity.startActivityForResult(in, 102);
		}
		if (config_city.equals("config_city_third")) {
			activity.startActivityForResult(in, 103);
		}
		if (config_city.equals("config_city_four")) {
			activity.startActivityForResult(in, 104);
		}
		if (config_city.equals("config_city_five")) {
			activity.startActivityForResult(in, 105);
		}
		if (config_city.equals("config_city_six")) {
			activity.startActivityForResult(in, 106);
		}
		if (config_city.equals("config_city_seven")) {
			activity.startActivityForResult(in, 107);
		}
	}

}
