package com.uc.news.view;

/**
 * 城市删除回调
 * */
public interface WeatherCityListView$CityRemoveListener {
	/**
	 * position is relative to the first visible row.
	 */
	public void onRemoveCity(int position);
}
