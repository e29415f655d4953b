/*
 * Reacts to the broadcast that a background data update has finished. The intent's result type is
 * read as a bit set, and each set bit starts its own step: progress notifications for festival
 * widget ids not yet applied, a widget-list-downloaded flag, and the latest important news. When
 * UtilResources.compareUpdateTime returns 1, it also prunes old news, checks the monthly traffic
 * warning and moves channel data. Every completed update then reloads widget news and weather,
 * pushes one widget update through ServiceAutoUpdate's static accessors, and asks the service for
 * the next news item. The preference writes share one editor from the service's private
 * preferences.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.uc.news.R;
import com.uc.news.bean.BNewsInfo;
import com.uc.news.bean.BWeatherInfo;
import com.uc.news.service.ServiceAutoUpdate;
import com.uc.news.service.ServiceJni;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the service it was built with: preferences, weather lookups and the widget update all go
 * through that service, while the broadcast's context goes to the manager and utility calls that
 * take one.
 */
public class AutoUpdateCompletedReceiver extends BroadcastReceiver{

	final ServiceAutoUpdate service;

	public AutoUpdateCompletedReceiver(ServiceAutoUpdate updateService) {
		service = updateService;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, so the whole refresh below runs only for the
		// update-completed action.
		if ("com.uc.news.updateCompleted".equals(intent.getAction())) {

			Logger.logDebug("ServiceAutoUpdate",
			"onReceive  UPDATE_COMPLETED_ACTION");
			SharedPreferences sharedPreferences = this.service.getSharedPreferences(
					"com.uc.news_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// An intent without the extra gives 0, so none of the three bit branches run, but the
			// periodic check and the widget refresh below still do.
			int resultType = intent.getIntExtra("com.uc.news.parserDataResultType",
					0);

			// Bit 0x200: the native layer returns the ids as one string, either a single number or
			// a list such as "3,7"; each id is parsed and gets a progress notification only if
			// WidgetManager does not report it as applied. A null or empty string does nothing.
			if ((resultType & 0x200) != 0) {
				String currentIds = ServiceJni.serviceJnigetFestivalWidgetIds();
				if (currentIds != null && currentIds.length() != 0) {
					if (currentIds.contains(",")) {
						String[] idArray = currentIds.split(",");
						for (int i = 0; i < idArray.length; i++) {
							int widgetid = Integer.parseInt(idArray[i]);
							if (!WidgetManager.getInstance(context).isApplied(widgetid)) {
								ServiceAutoUpdate.showNotificationProgressStatic(service, context, widgetid);
							}
						}
					} else {
						int widgetid = Integer.parseInt(currentIds);
						if (!WidgetManager.getInstance(context).isApplied(
								widgetid)) {
							ServiceAutoUpdate.showNotificationProgressStatic(service, context, Integer
									.parseInt(currentIds));
						}
					}
				}
			}

			// Bit 1024 only records that the widget list was downloaded, committed at once.
			if ((resultType & 1024) != 0) {
				editor.putBoolean("com.uc.news.widgetListDownload", true);
				editor.commit();
			}

			// Bit 0x2 keeps the last element of the important-news array and sets the notification
			// flag; an empty array leaves both unchanged.
			if ((resultType & 0x2) != 0) {

				BNewsInfo newsList[] = (BNewsInfo[]) ServiceJni
						.serviceJnigetImportantNewsByChannel();
				if (newsList.length > 0) {
					UtilResources.importantNews = newsList[newsList.length - 1];
					editor.putBoolean("sp_notification_haveimportantnews", true);
					editor.commit();

				}
			}

			// Only a result of 1 runs the housekeeping block; any other value skips straight to
			// saving the update time and refreshing the widget.
			int updateMode = UtilResources.compareUpdateTime(sharedPreferences);
			if (1 == updateMode) {

				Logger.logDebug("ServiceAutoUpdate",
						"onReceive UPDATE_COMPLETED_ACTION updateInterval(sp)== 1");

				// Validity is stored as a string, defaulting to "3", and parsed before old news is
				// pruned.
				UtilResources.cleanOldNewsInfo(context, sharedPreferences,
						Integer.parseInt(sharedPreferences.getString(
								"news_period_of_validity", "3")));

				boolean checkwarning = sharedPreferences.getBoolean(
						"checkbox_netflow_warning", false);

				Logger.logDebug("ServiceAutoUpdate",
						"getThisMonthGprsFlowAll():" + ServiceAutoUpdate.getMonthFlowTotalMb(service));

				// The threshold is a string defaulting to "0", so with none set any monthly total
				// passes. The warning is still raised only when the checkbox is on and
				// show_continue is true, and raising it sets show_continue false, so it fires once
				// until that key is reset elsewhere.
				if (ServiceAutoUpdate.getMonthFlowTotalMb(service) >= Integer.parseInt(sharedPreferences.getString(
						"netflow_monthly_warning_sum", "0"))) {

					if (checkwarning
							&& sharedPreferences.getBoolean(
									"netflow_monthly_warning_show_continue", true)) {
						Logger.logDebug("ServiceAutoUpdate",
								"getThisMonthGprsFlowAll() start warn");
						editor.putBoolean("netflow_monthly_warning_show_1", true);
						editor.putBoolean("netflow_monthly_warning_show_continue",
								false);
						editor.commit();
					}
				}

				// With prompts off or mode 1, only one day's channel data moves. Otherwise the
				// first pass after setup only clears the first-connect flag (default true), later
				// passes move the data, and any prompt channel names switch the subscribe prompt
				// on.
				int newsload_network = Integer.parseInt(sharedPreferences.getString(
						"receive_news_mode", "2"));
				if (!sharedPreferences.getBoolean("channel_prompt_Subscribe", true)
						|| newsload_network == 1) {
					DynamicChannelManager.moveOneDataByFirstDay(context);
				} else {

					if (sharedPreferences.getBoolean(
							"com_uc_news_init_first_connet_net_success", true)) {
						editor.putBoolean(
								"com_uc_news_init_first_connet_net_success", false);
						editor.commit();
					} else {
						DynamicChannelManager.moveDataByFirstDay(context);
					}

					if (DynamicChannelManager.getPromptChannelNames(context,
							sharedPreferences).size() > 0) {
						editor.putBoolean("channel_prompt_Subscribe_onoff", true);
						editor.commit();
					}
				}
				// Statistics are cleared last, after the traffic check has read the month total.
				UtilResources.clearStatistics(sharedPreferences);
			}

			// 保存刷新Widget时间
			UtilResources.saveUpdateCalendar(sharedPreferences);
			// Widget news is reloaded from the selected channel ids on every completed update,
			// whatever the result type.
			List<Integer> oriChannelSelectedList = DynamicChannelManager.getChannelIds(service,
					sharedPreferences);
			ServiceAutoUpdate.setNewsList(service, NewsChannelFacade.loadNewsForWidget(
					oriChannelSelectedList, 0));
			// 获取今天天气信息
			int defaultCityId = Integer.parseInt(sharedPreferences.getString(
					"config_city_default_1", "1"));
			// The default city comes from config_city_default_1, "1" when unset.
			ServiceAutoUpdate.setTodayWeather(this.service, WeatherFacade.getTodayWeatherByCity(defaultCityId));

			// 获取当前天气信息
			int cityIndex = UtilResources.findCityIndex(
					UtilResources.getAllWeatherInfo(this.service, sharedPreferences),
					sharedPreferences, defaultCityId, 1);

			// The code reads element (cityIndex - 1) * 2 + 1 of the first list, so city index 1
			// gives element 1 and index 3 gives element 5.
			ServiceAutoUpdate.setCurrentWeather(
					this.service,
					(BWeatherInfo) ((ArrayList<?>) UtilResources.getAllWeatherInfo(this.service,
							sharedPreferences).get(0)).get((cityIndex - 1) * 2 + 1));

			ServiceAutoUpdate.setNewsIndex(0);

			String weatherWarning = null;
			// The warning stays null when either the current weather or its warning text is
			// missing.
			if (ServiceAutoUpdate.getCurrentWeather(service) != null && ServiceAutoUpdate.getCurrentWeather(service)
					.getWeatherWarning() != null) {
				weatherWarning = ServiceAutoUpdate.getCurrentWeather(
						service).getWeatherWarning();
			}

			// With news, the widget shows the item at index 0 with its channel id, news id and a
			// "source time" line; with none, it shows the no-news string and -1 for both ids.
			if (ServiceAutoUpdate.getNewsList(service).size() > 0) {
				BNewsInfo newsInfo = ServiceAutoUpdate.getNewsList(service).get(ServiceAutoUpdate.getNewsIndex());
				int category = DynamicChannelManager.getChannelIdByName(
						service, sharedPreferences, newsInfo.getCategory());
				ServiceAutoUpdate.forwardWidgetUpdate(
						service, service, ServiceAutoUpdate.getRealtimeTemp(service, ServiceAutoUpdate.getCurrentWeather(service)),
						ServiceAutoUpdate.getTempRangeTextOf(service, ServiceAutoUpdate.getTodayWeather(service)),
						ServiceAutoUpdate.getWeatherDescriptionOf(service, ServiceAutoUpdate.getCurrentWeather(service)),
						ServiceAutoUpdate.getCityNameOf(service, ServiceAutoUpdate.getTodayWeather(service)),
						ServiceAutoUpdate.getCurrentWeather(service), newsInfo.getTitle(), weatherWarning,
						category, newsInfo.getNewsId(), newsInfo.getSource()
								+ " " + newsInfo.getNewsTime(service));
			} else {
				ServiceAutoUpdate.forwardWidgetUpdate(
						service, service, ServiceAutoUpdate.getRealtimeTemp(service, ServiceAutoUpdate.getCurrentWeather(service)),
						ServiceAutoUpdate.getTempRangeTextOf(service, ServiceAutoUpdate.getTodayWeather(service)),
						ServiceAutoUpdate.getWeatherDescriptionOf(service, ServiceAutoUpdate.getCurrentWeather(service)),
						ServiceAutoUpdate.getCityNameOf(service, ServiceAutoUpdate.getTodayWeather(service)),
						ServiceAutoUpdate.getCurrentWeather(service),
						service.getText(R.string.unnews_achive).toString(),
						weatherWarning, -1, -1, "");
			}

			// Alpha is derived from the compact date string of the broadcast's context, parsed as
			// an int.
			ServiceAutoUpdate.setWidgetAlpha(service,context, Integer.parseInt(UtilResources
							.getDateCompact(context)));
			// The next news is loaded only after the widget already shows the first item;
			// notifications are refreshed last.
			this.service.loadNextNews();
			UtilResources.refreshNotifications(this.service, 65536);
		}
	
	}

}
