/*
 * Holds one search key: a key word, a class name and id, and a search URL, all set and read
 * through plain accessors with no checks.
 */
package com.uc.news.bean;

public class BNewsAdditionalSearchKey{
	/** Key word*/
	private String keyWord = null;
	
	/** Class Name*/
	private String className = null;
	
	/** Class Id */
	private int classId;
	
	/**Search Url*/
	private String searchUrl = null;
	
	/**
	 * classId starts at 0 while the three strings start null, and each keeps that value until its
	 * setter runs.
	 */
	public int getClassId(){
		return classId;
	}
	
	public String getClassName(){
		return className;
	}
	
	public String getKeyWord(){
		return keyWord;
	}
	
	public String getSearchUrl(){
		return searchUrl;
	}

	public void setClassId(int classId){
		this.classId = classId;
	}
	
	public void setClassName(String className){
		this.className = className;
	}
	
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setSearchUrl(String searchUrl) {
		this.searchUrl = searchUrl;
	}
}
