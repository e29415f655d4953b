package com.uc.news.view;

/**
 * 城市删除回调
 * */
public interface WeatherCityListView$CityRemoveListener {
	/**
	 * position is the list position of the row.
	 */
	public void onRemoveCity(int position);
}
