package com.uc.news.view;

/**
 * 默认城市设置回调
 * */
public interface WeatherCityListView$CityDefaultListener {
	/**
	 * position is the list position of the row.
	 */
	public void onSetDefaultCity(int position);
}
