/*
 * Pairs a channel number with a raw, untyped list of news items; the setter keeps the caller's
 * list reference rather than a copy.
 */
package com.uc.news.bean;

import java.util.List;

public class BNewsChannel{
	/** Channel*/
	private int channel;

	/** News Information List*/
	private List newsList;
	
	public int getChannel(){
		return channel;
	}
	
	public List getNewsList(){
		return newsList;
	}
	
	public void setChannel(int channel){
		this.channel = channel;
	}
	
	public void setNewsList(List newsList){
		this.newsList = newsList;
	}
}
