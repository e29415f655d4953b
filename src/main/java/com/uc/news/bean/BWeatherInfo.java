/*
 * Holds one weather report: temperatures, humidity, wind, description, warning and times as
 * strings, plus six parallel life-index slots. Slot n is the group of fields ending in n (class,
 * desc, detail, ID and name), and only that shared suffix ties them together, so callers must fill
 * and read a slot using matching numbers. Every accessor reads or writes a single field with no
 * parsing or checks, so each value stays in the form the caller stored.
 */
package com.uc.news.bean;

public class BWeatherInfo{
	private String body;
	/**
	 * Starts at 0, like every int field here except week.
	 */
	private int cityIndex;
	
	public int getCityIndex() {
		return cityIndex;
	}

	public void setCityIndex(int cityIndex) {
		this.cityIndex = cityIndex;
	}

	private String city;
	
	/**
	 * Temperatures are kept as strings exactly as set, and nothing in this class parses them.
	 */
	private String currentTemp;
	
	private String highTemp;
	
	/**
	 * The field and both of its accessors are spelled humidiaty, so callers must use that
	 * spelling.
	 */
	private String humidiaty;
	
	/**
	 * Holds the class value for life-index slot 1; slots 1 to 6 repeat the same five fields
	 * (class, desc, detail, ID and name), with the slot number as the suffix.
	 */
	private int lifeIndexClass1;

	private int lifeIndexClass2;
	
	private int lifeIndexClass3;

	private int lifeIndexClass4;

	private int lifeIndexClass5;
	
	private int lifeIndexClass6;
	
	/**
	 * Desc fields are reached through getlifeIndexDescN and setlifeIndexDescN, which start with a
	 * lowercase l, unlike the other accessors.
	 */
	private String lifeIndexDesc1;

	private String lifeIndexDesc2;
	
	private String lifeIndexDesc3;

	private String lifeIndexDesc4;

	private String lifeIndexDesc5;
	
	private String lifeIndexDesc6;
	
	private String lifeIndexDetail1;
	
	private String lifeIndexDetail2;
	
	private String lifeIndexDetail3;
	
	private String lifeIndexDetail4;
	
	private String lifeIndexDetail5;
	
	private String lifeIndexDetail6;
	
	/**
	 * IDs are ints that default to 0, so a slot that was never set reads as ID 0.
	 */
	private int lifeIndexID1;
	
	private int lifeIndexID2;
	
	private int lifeIndexID3;
	
	private int lifeIndexID4;
	
	private int lifeIndexID5;
	
	private int lifeIndexID6;
	
	private String lifeIndexName1;
	
	private String lifeIndexName2;
	
	private String lifeIndexName3;
	
	private String lifeIndexName4;
	
	private String lifeIndexName5;
	
	private String lifeIndexName6;
	
	/**
	 * logoId and logoId2 are two separate ints; setLogoId takes a parameter named logo but stores
	 * it in logoId.
	 */
	private int logoId;
	
	private int logoId2;
	
	private String lowTemp;
	
	/**
	 * newsId and pageType share names with fields of BNewsInfo, but nothing in this class links
	 * the two objects.
	 */
	private int newsId;
	
	private int pageType;
	
	/**
	 * updateTime and weatherTime are independent strings; setting one never changes the other.
	 */
	private String updateTime;
	
	private String weatherDescription;
	
	private String weatherTime;
	
	private String weatherWarning;

	/**
	 * Starts at -1, unlike every other int here, so a week that was never set reads as -1 rather
	 * than 0 until setWeek stores a value.
	 */
	private int week = -1;
	
	private String wind;
	
	public String getBody(){
		return this.body;
	}
	
	public String getCity(){
		return this.city;
	}
	
	public String getCurrentTemp(){
		return this.currentTemp;
	}
	
	public String getHighTemp(){
		return this.highTemp;
	}
	
	public String getHumidiaty(){
		return this.humidiaty;
	}
	
	/**
	 * The six class getters each return one slot, 1 to 6; a caller looping over slots must map
	 * each index to the matching method name itself.
	 */
	public int getLifeIndexClass1(){
		return this.lifeIndexClass1;
	}
	
	public int getLifeIndexClass2(){
		return this.lifeIndexClass2;
	}
	
	public int getLifeIndexClass3(){
		return this.lifeIndexClass3;
	}
	
	public int getLifeIndexClass4(){
		return this.lifeIndexClass4;
	}
	
	public int getLifeIndexClass5(){
		return this.lifeIndexClass5;
	}
	
	public int getLifeIndexClass6(){
		return this.lifeIndexClass6;
	}
	
	public String getLifeIndexDetail1(){
		return this.lifeIndexDetail1;
	}
	
	public String getLifeIndexDetail2(){
		return this.lifeIndexDetail2;
	}
	
	public String getLifeIndexDetail3(){
		return this.lifeIndexDetail3;
	}
	
	public String getLifeIndexDetail4(){
		return this.lifeIndexDetail4;
	}
	
	public String getLifeIndexDetail5(){
		return this.lifeIndexDetail5;
	}
	
	public String getLifeIndexDetail6(){
		return this.lifeIndexDetail6;
	}
	
	public int getLifeIndexID1(){
		return this.lifeIndexID1;
	}
	
	public int getLifeIndexID2(){
		return this.lifeIndexID2;
	}
	
	public int getLifeIndexID3(){
		return this.lifeIndexID3;
	}
	
	public int getLifeIndexID4(){
		return this.lifeIndexID4;
	}
	
	public int getLifeIndexID5(){
		return this.lifeIndexID5;
	}
	
	public int getLifeIndexID6(){
		return this.lifeIndexID6;
	}
	
	public String getLifeIndexName1(){
		return this.lifeIndexName1;
	}
	
	public String getLifeIndexName2(){
		return this.lifeIndexName2;
	}
	
	public String getLifeIndexName3(){
		return this.lifeIndexName3;
	}
	
	public String getLifeIndexName4(){
		return this.lifeIndexName4;
	}
	
	public String getLifeIndexName5(){
		return this.lifeIndexName5;
	}
	
	public String getLifeIndexName6(){
		return this.lifeIndexName6;
	}
	
	public int getLogoId(){
		return this.logoId;
	}
	
	public int getLogoId2(){
		return this.logoId2;
	}
	
	public String getLowTemp(){
		return this.lowTemp;
	}
	
	public int getNewsId(){
		return this.newsId;
	}
	
	public int getPageType(){
		return this.pageType;
	}
	
	public String getUpdateTime(){
		return this.updateTime;
	}
	
	public String getWeatherDescription(){
		return this.weatherDescription;
	}
	
	public String getWeatherTime(){
		return this.weatherTime;
	}
	
	public String getWeatherWarning(){
		return this.weatherWarning;
	}
	
	public int getWeek() {
		return week;
	}

	public String getWind(){
		return this.wind;
	}
	
	/**
	 * Uses the same slot numbering as the other life-index getters; for example, getlifeIndexDesc3
	 * pairs with getLifeIndexName3.
	 */
	public String getlifeIndexDesc1(){
		return this.lifeIndexDesc1;
	}
	
	public String getlifeIndexDesc2(){
		return this.lifeIndexDesc2;
	}
	
	public String getlifeIndexDesc3(){
		return this.lifeIndexDesc3;
	}
	
	public String getlifeIndexDesc4(){
		return this.lifeIndexDesc4;
	}
	
	public String getlifeIndexDesc5(){
		return this.lifeIndexDesc5;
	}
	
	public String getlifeIndexDesc6(){
		return this.lifeIndexDesc6;
	}
	
	/**
	 * Setters store the value as given, so a null string is kept and later returned as null.
	 */
	public void setBody(String body){
		this.body=body;
	}
	
	public void setCity(String city){
		this.city=city;
	}
	
	public void setCurrentTemp(String currentTemp){
		this.currentTemp=currentTemp;
	}
	
	public void setHighTemp(String highTemp){
		this.highTemp=highTemp;
	}
	
	public void setHumidiaty(String humidiaty){
		this.humidiaty=humidiaty;
	}
	
	/**
	 * Writing one slot's class leaves the other five slots, and the other fields of the same slot,
	 * unchanged.
	 */
	public void setLifeIndexClass1(int lifeIndexClass1){
		this.lifeIndexClass1=lifeIndexClass1;
	}
	
	public void setLifeIndexClass2(int lifeIndexClass2){
		this.lifeIndexClass2=lifeIndexClass2;
	}
	
	public void setLifeIndexClass3(int lifeIndexClass3){
		this.lifeIndexClass3=lifeIndexClass3;
	}
	
	public void setLifeIndexClass4(int lifeIndexClass4){
		this.lifeIndexClass4=lifeIndexClass4;
	}
	
	public void setLifeIndexClass5(int lifeIndexClass5){
		this.lifeIndexClass5=lifeIndexClass5;
	}
	
	public void setLifeIndexClass6(int lifeIndexClass6){
		this.lifeIndexClass6=lifeIndexClass6;
	}
	
	public void setLifeIndexDetail1(String lifeIndexDetail1){
		this.lifeIndexDetail1=lifeIndexDetail1;
	}
	
	public void setLifeIndexDetail2(String lifeIndexDetail2){
		this.lifeIndexDetail2=lifeIndexDetail2;
	}
	
	public void setLifeIndexDetail3(String lifeIndexDetail3){
		this.lifeIndexDetail3=lifeIndexDetail3;
	}
	
	public void setLifeIndexDetail4(String lifeIndexDetail4){
		this.lifeIndexDetail4=lifeIndexDetail4;
	}
	
	public void setLifeIndexDetail5(String lifeIndexDetail5){
		this.lifeIndexDetail5=lifeIndexDetail5;
	}
	
	public void setLifeIndexDetail6(String lifeIndexDetail6){
		this.lifeIndexDetail6=lifeIndexDetail6;
	}
	
	/**
	 * ID setters store any int, including negative values, with no range check.
	 */
	public void setLifeIndexID1(int lifeIndexID1){
		this.lifeIndexID1=lifeIndexID1;
	}
	
	public void setLifeIndexID2(int lifeIndexID2){
		this.lifeIndexID2=lifeIndexID2;
	}
	public void setLifeIndexID3(int lifeIndexID3){
		this.lifeIndexID3=lifeIndexID3;
	}
	
	public void setLifeIndexID4(int lifeIndexID4){
		this.lifeIndexID4=lifeIndexID4;
	}
	public void setLifeIndexID5(int lifeIndexID5){
		this.lifeIndexID5=lifeIndexID5;
	}
	public void setLifeIndexID6(int lifeIndexID6){
		this.lifeIndexID6=lifeIndexID6;
	}
	public void setLifeIndexName1(String lifeIndexName1){
		this.lifeIndexName1=lifeIndexName1;
	}
	
	public void setLifeIndexName2(String lifeIndexName2){
		this.lifeIndexName2=lifeIndexName2;
	}
	
	public void setLifeIndexName3(String lifeIndexName3){
		this.lifeIndexName3=lifeIndexName3;
	}
	
	public void setLifeIndexName4(String lifeIndexName4){
		this.lifeIndexName4=lifeIndexName4;
	}
	
	public void setLifeIndexName5(String lifeIndexName5){
		this.lifeIndexName5=lifeIndexName5;
	}
	
	public void setLifeIndexName6(String lifeIndexName6){
		this.lifeIndexName6=lifeIndexName6;
	}
	
	public void setLogoId(int logo){
		this.logoId=logo;
	}
	
	public void setLogoId2(int logoId2){
		this.logoId2=logoId2;
	}
	
	public void setLowTemp(String lowTemp){
		this.lowTemp=lowTemp;
	}
	
	public void setNewsId(int newsId){
		this.newsId = newsId;
	}
	
	public void setPageType(int pageType){
		this.pageType=pageType;
	}
	
	/**
	 * Stores the raw update time; unlike BNewsInfo, nothing in this class parses it.
	 */
	public void setUpdateTime(String updateTime){
		this.updateTime = updateTime;
	}
	
	public void setWeatherDescription(String weatherDescription){
		this.weatherDescription=weatherDescription;
	}
	
	public void setWeatherTime(String weatherTime){
		this.weatherTime=weatherTime;
	}
	
	public void setWeatherWarning(String weatherWarning){
		this.weatherWarning=weatherWarning;
	}
	
	/**
	 * Accepts any int, including -1, which puts the week back to its unset value.
	 */
	public void setWeek(int week) {
		this.week = week;
	}

	public void setWind(String wind){
		this.wind=wind;
	}
	
	/**
	 * Desc setters use the same lowercase-l spelling as their getters.
	 */
	public void setlifeIndexDesc1(String lifeIndexDesc1){
		this.lifeIndexDesc1 = lifeIndexDesc1;
	}
	
	public void setlifeIndexDesc2(String lifeIndexDesc2){
		this.lifeIndexDesc2 = lifeIndexDesc2;
	}
	
	public void setlifeIndexDesc3(String lifeIndexDesc3){
		this.lifeIndexDesc3 = lifeIndexDesc3;
	}
	
	public void setlifeIndexDesc4(String lifeIndexDesc4){
		this.lifeIndexDesc4 = lifeIndexDesc4;
	}
	
	public void setlifeIndexDesc5(String lifeIndexDesc5){
		this.lifeIndexDesc5 = lifeIndexDesc5;
	}
	
	public void setlifeIndexDesc6(String lifeIndexDesc6){
		this.lifeIndexDesc6 = lifeIndexDesc6;
	}
}
