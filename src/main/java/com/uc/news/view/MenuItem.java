/*
 * Holds one menu entry's id, title, icons, group and position as plain fields with getters and
 * setters. The two icon setters also size the drawable to its intrinsic dimensions.
 */
package com.uc.news.view;

import android.graphics.drawable.Drawable;

public class MenuItem {
	/** ITem id. */
	private int id = 0;
	/** ITem是否灰度的标记. */
	private boolean isEnabled = true;
	/** ITem的图标. */
	private Drawable icon;
	/** ITem的状态图标. */
	private Drawable dotIcon;
	/** ITem的显示文字. */
	private String title;
	/** 该Item按钮图片. */
	private Drawable[] states;
	/** 所属的group. */
	private int group;
	/** 项在所属的group中的位置. */
	private int position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Bounds start at (0,0) with the intrinsic size, so the icon draws at its natural size from
	 * the canvas origin; a null icon throws NullPointerException.
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
		this.icon.setBounds(0, 0, this.icon.getIntrinsicWidth(), this.icon
				.getIntrinsicHeight());
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	/**
	 * 设置该项在group中的位置.
	 */
	public void setPosition(int pos) {
		this.position = pos;
	}

	/**
	 * 设置状态图标.
	 */
	public void setDotIcon(Drawable icon) {
		// Same bounds rule as setIcon, and a null argument throws NullPointerException here too.
		this.dotIcon = icon;
		this.dotIcon.setBounds(0, 0, this.dotIcon.getIntrinsicWidth(),
				this.dotIcon.getIntrinsicHeight());
	}

	public Drawable getDotIcon() {
		return this.dotIcon;
	}

	/**
	 * 设置该项所属的group.
	 */
	public void setGroup(int menuGroup) {
		this.group = menuGroup;
	}

	public String getTitle() {
		return this.title;
	}

	public Drawable[] getStates() {
		return this.states;
	}

	public boolean isEnabled() {
		return this.isEnabled;
	}

	public int getGroup() {
		return this.group;
	}
}
