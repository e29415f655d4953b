/*
 * Opens the cached weather page for the city now shown in an installed UC browser. onClick takes
 * the weather entry for the current weather page and matches its city against the three cities
 * saved in preferences, which gives a slot from 1 to 3. loadWeatherPage then reads that slot's
 * file into memory and passes the bytes to the browser in a LOADBUFFER intent. If no browser is
 * found, or the launch throws ActivityNotFoundException, the activity's confirm dialog is shown;
 * after a launch the activity finishes.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.uc.news.bean.BWeatherInfo;
import com.uc.news.view.MainView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CityWeatherClickListener implements View.OnClickListener {
	final MainView mainView;
	
	public CityWeatherClickListener(MainView mainview) {
		mainView = mainview;
	}

	private void loadWeatherPage(int city) {
		File file = new File((new StringBuilder())
				.append("/data/data/com.uc.news/UCDeskData/Body/").append(city)
				.append(".weather").toString());
		// File.length() is also 0 for a file that does not exist, so a missing file gets the same
		// toast as an empty one.
		if (file.length() == 0L) {
			Toast.makeText(MainView.getActivity(mainView), "no file", Toast.LENGTH_SHORT).show();
		} else {
			byte[] buffer = new byte[(int) file.length()];
			Intent loadBufferIntent = null;
			try {
				FileInputStream fis = new FileInputStream(file);
				fis.read(buffer);
				// UCMobile is checked before the other browser, so when both are installed
				// UCMobile gets the page.
				if (UtilResources.isUcMobileInstalled(MainView.getActivity(mainView)))
					loadBufferIntent = new Intent("com.UCMobile.intent.action.LOADBUFFER");
				else if (UtilResources.isUcBrowserInstalled(MainView.getActivity(mainView)))
					loadBufferIntent = new Intent("com.uc.browser.intent.action.LOADBUFFER");
				if (loadBufferIntent == null) {
					MainView.getActivity(mainView).showConfirmDialogType1();
					return;
				}
				loadBufferIntent.putExtra("UC_LOADBUFFER", buffer);
				loadBufferIntent.putExtra("time_stamp", System.currentTimeMillis());
				loadBufferIntent.putExtra("UC_LOADURL", "ext:dt_xhtml_page/");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				MainView.getActivity(mainView).startActivity(loadBufferIntent);
				// The activity finishes only after startActivity returns; a failed start skips
				// finish and shows the dialog.
				MainView.getActivity(mainView).finish();
			} catch (ActivityNotFoundException e) {
				MainView.getActivity(mainView).showConfirmDialogType1();
			}
		}
	}

	public void onClick(View v) {
		// The entries for the pages sit at odd indices of the first list: page 1 reads index 1,
		// page 2 reads index 3, page 3 reads index 5.
		BWeatherInfo weatherInfo = (BWeatherInfo) ((ArrayList) MainView.getWeatherInfoList(mainView)
				.get(0))
				.get(1 + (MainView.getWeatherPage() - 1) * 2);
		SharedPreferences sharedpreferences = MainView.getActivity(mainView)
				.getSharedPreferences("com.uc.news_preferences",
						Context.MODE_PRIVATE);
		// The first city defaults to "auto" when unset; the second and third default to empty.
		String firstCity = sharedpreferences.getString("config_city_first",
				"auto");
		String secondCity = sharedpreferences.getString("config_city_second", "");
		String thirdCity = sharedpreferences.getString("config_city_third", "");
		int city = -1;
		if (weatherInfo.getCity().equals(firstCity))
			city = 1;
		else if(weatherInfo.getCity().equals(secondCity))
			city = 2;
		else if(weatherInfo.getCity().equals(thirdCity))
			city = 3;
		// A city that matches none of the three slots falls back to slot 1.
		if(city == -1)
			city = 1;
		loadWeatherPage(city);
	}
}
