/*
 * Read-only data holder with one getter per field. Nothing here assigns the fields, so a new
 * instance reports 0 and null until they are populated from outside.
 */
package com.uc.news.bean;

/**
 * One entry of the widget catalogue the data center reports: its id, name, size, shape (41 is 4x1)
 * and type (1 is skipped).
 */
public class BWidgetInfo{
	private int id;

	private String name;

	private int size;

	private int shape;

	private int type;

	public int getId(){
		return id;
	}

	public String getName(){
		return name;
	}

	public int getSize(){
		return size;
	}

	public int getShape(){
		return shape;
	}

	public int getType(){
		return type;
	}
}
