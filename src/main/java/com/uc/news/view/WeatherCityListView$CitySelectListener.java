package com.uc.news.view;

/**
 * 城市选中回调
 * */
public interface WeatherCityListView$CitySelectListener {
	/**
	 * position is relative to the first visible row.
	 */
	public void onSelectCity(int position);
}
