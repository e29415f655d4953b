/*
 * Holds three strings for one calendar entry, a festival name, a link for it and a lunar date,
 * each set and read through its own accessor with no checks.
 */
package com.uc.news.bean;

public class BCalendarInfo{
	
	private String mFestival;
	private String mFestivalUrl;
	private String mLunarDate;
	
	public String getFestival() {
		return mFestival;
	}

	public String getFestivalUrl() {
		return mFestivalUrl;
	}

	public String getLunarDate() {
		return mLunarDate;
	}

	public void setFestival(String festival) {
		mFestival = festival;
	}

	public void setFestivalUrl(String festivalUrl) {
		mFestivalUrl = festivalUrl;
	}

	public void setLunarDate(String lunarDate) {
		mLunarDate = lunarDate;
	}
}
