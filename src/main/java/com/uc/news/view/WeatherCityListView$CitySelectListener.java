package com.uc.news.view;

/**
 * 城市选中回调
 * */
public interface WeatherCityListView$CitySelectListener {
	/**
	 * position is the list position of the row.
	 */
	public void onSelectCity(int position);
}
