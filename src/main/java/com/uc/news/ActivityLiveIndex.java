/*
 * Screen that shows one city's header (city, temperature range and weather) above a disabled list
 * of six life indexes. onCreate reads current_city_index from the intent extras and takes two
 * consecutive BWeatherInfo entries for that city from UtilResources.getAllWeatherInfo. It fills
 * each header field from whichever entry has a value, then hands the second entry to
 * ActivityLiveIndex$LiveIndexAdaptor through nextWeatherInfo.
 */
package com.uc.news;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.news.bean.BWeatherInfo;

import java.util.ArrayList;

import unnamed.LiveIndexBackListener;
import unnamed.LiveIndexCloseListener;
import unnamed.UtilResources;

public class ActivityLiveIndex extends Activity
{
        /**
         * Read by the adapter constructor, so it must be assigned before the adapter is built.
         */
        BWeatherInfo nextWeatherInfo;

        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);

                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                setContentView(R.layout.live_index);

                // One-based city number; defaults to 1 when the extra is absent.
                int currentCityIndex = getIntent().getExtras().getInt("current_city_index", 1);
                SharedPreferences uiPreferences = getSharedPreferences("com.uc.news_preferences", Context.MODE_PRIVATE);

                // each city occupies two consecutive entries in the weather list
                ArrayList weatherResult = UtilResources.getAllWeatherInfo(this, uiPreferences);
                // Example: city index 2 reads entries 2 and 3, and index 1 reads entries 0 and 1.
                BWeatherInfo bWeatherInfo = (BWeatherInfo)((ArrayList)weatherResult.get(0)).get((currentCityIndex - 1) * 2);
                nextWeatherInfo = (BWeatherInfo)((ArrayList)weatherResult.get(0)).get((currentCityIndex - 1) * 2 + 1);

                // The city name prefers the first entry, while the weather description further
                // down prefers the second entry. The temperature range comes only from the first
                // entry.
                if ((bWeatherInfo != null) && (bWeatherInfo.getCity() != null))
                        ((TextView)findViewById(R.id.live_index_city)).setText(bWeatherInfo.getCity());
                else if ((nextWeatherInfo != null) && (nextWeatherInfo.getCity() != null))
                        ((TextView)findViewById(R.id.live_index_city)).setText(nextWeatherInfo.getCity());
                else {
                        ((TextView)findViewById(R.id.live_index_city)).setText("");
                }

                // Like the checks around it, this one first tests bWeatherInfo for null.
                if ((bWeatherInfo != null) && (bWeatherInfo.getLowTemp() != null))
                        ((TextView)findViewById(R.id.temp_range)).setText(bWeatherInfo.getLowTemp() + "~" + bWeatherInfo.getHighTemp() + getText(R.string.temperature_unit));
                else {
                        ((TextView)findViewById(R.id.temp_range)).setText("");
                }

                // The order here is the reverse of the city lookup: nextWeatherInfo is tried
                // before bWeatherInfo.
                if ((nextWeatherInfo != null) && (nextWeatherInfo.getWeatherDescription() != null))
                        ((TextView)findViewById(R.id.live_index_weather)).setText(nextWeatherInfo.getWeatherDescription());
                else if ((bWeatherInfo != null) && (bWeatherInfo.getWeatherDescription() != null))
                        ((TextView)findViewById(R.id.live_index_weather)).setText(bWeatherInfo.getWeatherDescription());
                else {
                        ((TextView)findViewById(R.id.live_index_weather)).setText("");
                }

                ((Button)findViewById(R.id.live_index_back)).setOnClickListener(new LiveIndexBackListener(this));
                ((ViewGroup)findViewById(R.id.live_index_header)).setOnClickListener(new LiveIndexCloseListener(this));

                ListView indexListView = (ListView)findViewById(R.id.live_index_list);
                // Created only after nextWeatherInfo is assigned above, because the adapter reads
                // it in its constructor.
                indexListView.setAdapter(new ActivityLiveIndex$LiveIndexAdaptor(this));
                // The empty view appears when the adapter reports zero rows, which happens when
                // nextWeatherInfo is null.
                indexListView.setEmptyView(findViewById(R.id.live_index_empty));
                // The disabled list still shows its rows; it just no longer reacts as an enabled
                // list would.
                indexListView.setEnabled(false);

                // Runs after the screen is fully set up, using the same preferences object.
                UtilResources.recordWeatherIndexClick(uiPreferences);
        }
}
