/*
 * Holds one news item's fields and orders items for display: compareTo puts priority 3 first, then
 * priority 2, then everything else newest first by its numeric time string. Bit 0 of newsFlag
 * holds the read state, reached through getRead and setRead. The time stays raw; getUpdateTime
 * returns it as stored, and getNewsTime formats it with a Context through
 * UtilResources.formatUpdateTime.
 */
package com.uc.news.bean;

import android.content.Context;

import unnamed.UtilResources;

public class BNewsInfo implements Comparable<BNewsInfo>{	
	/**
	 * Bit 0 of newsFlag is the read bit, tested by getRead and set or cleared by setRead.
	 */
	private final int READ_MASK = 1 ;
	private final int UPLOAD_MASK = 1 << 1;
	private final int READ_UPLOAD_MASK = 1 << 2;
	private final int DELETE_MASK = 1 << 3;
	
	/** News ID*/
	private int newsId;
	
	/** Column ID*/
	private int columnId;

	/** Title*/
	private String title;

	/** Body*/
	private String body;
	
	/** News Time*/
	private String newsTime;

	/** Summary*/
	private String summary;

	/** Ttl*/
	private int ttl;
	/** Priority; 3 sorts first, then 2, then the rest by time*/
	private int pri;

	/** Category*/
	private String category;

	/** Source**/
	private String source;

	/** News Flag*/
	private int newsFlag;
	
	/** News Type*/
	private int newsType;
	
	/** Type*/
	private int type;
	
	/** Page Type*/
	private int pageType;
	
	/** Url*/
	private String url;
	
	/** Class ID*/
	private int newsClassId;
	
	/**
	 * Returns a negative value when this item should come first. For example, pri 2 at time 100
	 * against pri 0 at time 200 gives -1, because priority wins over time, while two pri 0 items
	 * at times 100 and 200 give 1, so the newer one sorts first. Both time strings must parse as a
	 * long, or Long.valueOf throws NumberFormatException.
	 */
	public int compareTo(BNewsInfo object){
		long thisTime = Long.valueOf(newsTime);
		long otherTime = Long.valueOf(object.getUpdateTime());
		
		int thisPri = Integer.valueOf(pri);
		int otherPri = Integer.valueOf(object.getPri());
		
		// These tests run first so that a 3 beats a 2: pri 3 against pri 2 returns -1 here, before
		// the pri 2 tests are reached.
		if(thisPri == 3 && otherPri != 3 ){
			return -1;
		}else if(thisPri != 3 && otherPri == 3 ){
			return 1;
		}else if(thisPri == 2 && otherPri != 2 ){
			return -1;
		}else if(thisPri != 2 && otherPri == 2 ){
			return 1;
		}else{
			// The larger time sorts first, which gives newest-first order among items of equal
			// rank.
			if (thisTime > otherTime){
				return -1;
			}else if(thisTime < otherTime){
				return 1;
			}else{
				return 0;
			}
		}
	}
	
	public String getBody(){
		return this.body;
	}

	public String getCategory(){
		return this.category;
	}
	
	public int getColumnId(){
		return columnId;
	}
	
	public int getNewsClassId(){
		return newsClassId;
	}
	
	public int getNewsFlag(){
		return newsFlag;
	}
	
	public int getNewsId(){
		return newsId;
	}
	
	public String getNewsTime(Context context){	
		return UtilResources.formatUpdateTime(context, newsTime);
	}
	
	public int getNewsType(){
		return this.newsType;
	}
	
	public int getPageType(){
		return pageType;
	}
	
	public int getPri(){
		return pri;
	}
	
	/**
	 * True only when bit 0 is set; for example, newsFlag 6 gives false and 7 gives true.
	 */
	public boolean getRead(){
		return (newsFlag&READ_MASK) == READ_MASK;
	}
	
	public String getSource(){
		return this.source;
	}

	public String getSummary(){
		return this.summary;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public int getTtl(){
		return ttl;
	}
	
	public int getType(){
		return this.type;
	}
	
	/**
	 * Returns the raw stored time, unlike getNewsTime; compareTo parses this value from the other
	 * item.
	 */
	public String getUpdateTime(){
		return newsTime;
	}
	
	public String getUrl(){
		return url;
	}
	
	public void setBody(String body){
		this.body = body;
	}

	public void setCategory(String category){
		this.category = category;
	}
	
	public void setColumnId(int columnId){
		this.columnId = columnId;
	}
	
	public void setNewsClassId(int classId){
		this.newsClassId = classId;
	}

	public void setNewsFlag(int newsFlag){
		this.newsFlag = newsFlag;
	}
	
	public void setNewsId(int newsId){
		this.newsId = newsId;
	}
	
	public void setNewsTime(String newsTime){
		this.newsTime = newsTime;
	}

	public void setNewsType(int value){
		this.newsType = value;
	}
	
	public void setPageType(int pageType){
		this.pageType = pageType;
	}
	
	public void setPri(int pri){
		this.pri = pri;
	}
	
	/**
	 * Sets or clears bit 0; for example, newsFlag 6 with read true becomes 7, and 7 with read
	 * false becomes 6.
	 */
	public void setRead(boolean read){
		if( read )
			newsFlag |= READ_MASK;
		else
			newsFlag &= 0xfe;
	}
	
	public void setSource(String source) {
		this.source = source;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTtl(int ttl){
		this.ttl = ttl;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url){
		this.url = url;
	}
}
