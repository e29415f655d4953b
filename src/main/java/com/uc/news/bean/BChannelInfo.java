/*
 * Mutable holder for one channel's settings; every accessor reads or writes exactly one field, and
 * all getters and setters carry a "Channel" prefix that the field names lack.
 */
package com.uc.news.bean;

public class BChannelInfo{
	/** Channel Number*/
	private int id;
	
	/** Channel Type*/
	private int type;
	
	/** Channel Select*/
	private boolean select;
	
	/**Channel Name*/
	private String name;
	
	/** Channel Short Name*/
	private String shortName;

	/** Channel Display Type*/
	private int displayType;

	/** Channel Location*/
	private String location;
	
	/**
	 * Leaves every field at its Java default: id, type and displayType 0, select false, and the
	 * strings null.
	 */
	public BChannelInfo(){}
	
	/**
	 * Sets only four fields; type, displayType and location stay 0, 0 and null until their setters
	 * run.
	 */
	public BChannelInfo(int id, boolean select, String name, String shortName){
		this.id = id;
		this.select = select;
		this.name = name;
		this.shortName = shortName;
	}
	
	public int getChannelDisplayType(){
		return displayType;
	}
	
	public int getChannelId(){
		return id;
	}
	
	public String getChannelLocation(){
		return location;
	}
	
	public String getChannelName(){
		return name;
	}
	
	public boolean getChannelSelect(){
		return select;
	}
	
	public String getChannelShortName(){
		return shortName;
	}
	
	public int getChannelType(){
		return type;
	}
	
	public void setChannelDisplayType(int displayType){
		this.displayType = displayType;
	}
	
	public void setChannelId(int id){
		this.id = id;
	}
	
	public void setChannelLocation(String location){
		this.location = location;
	}
	
	public void setChannelName(String name){
		this.name = name;
	}
	
	public void setChannelSelect(boolean select){
		this.select = select;
	}
	
	public void setChannelShortName(String shortName){
		this.shortName = shortName;
	}

	public void setChannelType(int type){
		this.type = type;
	}
}
