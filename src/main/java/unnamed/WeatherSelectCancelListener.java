package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.Toast;

import com.uc.news.R;
import com.uc.news.ActivityWeatherSelect;

public class WeatherSelectCancelListener implements
        Preference.OnPreferenceClickListener {

    final ActivityWeatherSelect activity;

    public WeatherSelectCancelListener(
            ActivityWeatherSelect paramActivityWeatherSelect) {
        this.activity = paramActivityWeatherSelect;
    }

    public boolean onPreferenceClick(Preference paramPreference) {
        Logger.logDebug("ActivityWeatherSelect",
                "onPreferenceCancalClickListener");
        Intent intent = new Intent();
        SharedPreferences sharedPreferences = this.activity
                .getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);
        // If hasAutoCity is true, a toast is shown and false is returned; the screen stays open.
        // Otherwise "auto" is returned as both name and value with RESULT_OK, and the screen
        // closes.
        if (UtilResources.hasAutoCity(this.activity, sharedPreferences)) {
            Toast.makeText(this.activity,
                    this.activity.getText(R.string.toast_auto_located_city_already), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            intent.putExtra("PARAM_CITY_DEFAULT_NAME", "auto");
            intent.putExtra("PARAM_CITY_DEFAULT_NAME_VALUE", "auto");
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
            return true;
        }

    }
}
