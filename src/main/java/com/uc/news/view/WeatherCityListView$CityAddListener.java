/*
 * Receives the position reported when the city list's add button is touched.
 */
package com.uc.news.view;

/**
 * 城市添加回调
 * */
public interface WeatherCityListView$CityAddListener {
	public void onAddCity(int position);
}
