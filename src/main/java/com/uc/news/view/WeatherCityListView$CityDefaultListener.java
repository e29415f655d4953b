package com.uc.news.view;

/**
 * 默认城市设置回调
 * */
public interface WeatherCityListView$CityDefaultListener {
	/**
	 * position is relative to the first visible row.
	 */
	public void onSetDefaultCity(int position);
}
