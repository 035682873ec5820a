/*
 * Holds a UI control's description id, starting coordinates, show delay, and visibility and
 * movability flags behind plain getters and setters that store values unchecked.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * 控件对象
 */
public class Widget extends ProguardObject {
	/** 控件描述ID */
	private String desc;
	/** 初始化时的横座标 */
	private int initX;
	/** 初始化时的纵座标 */
	private int initY;
	/** 延迟显示时间 */
	private long delay;
	/** 是否已显示，初始化时为不显示 */
	private boolean visibility;
	/** 是否可以移动 */
	private boolean moveable;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Returns the delay exactly as set; the unit is not fixed here, so callers must agree on it.
	 */
	public long getDelay() {
		return delay;
	}

	public void setDelay(long delay) {
		this.delay = delay;
	}

	/**
	 * initX and initY stay 0 until set, so a widget whose position was never set reports the
	 * origin.
	 */
	public int getInitX() {
		return initX;
	}

	public void setInitX(int initX) {
		this.initX = initX;
	}

	public int getInitY() {
		return initY;
	}

	public void setInitY(int initY) {
		this.initY = initY;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public boolean isMoveable() {
		return moveable;
	}

	public void setMoveable(boolean moveable) {
		this.moveable = moveable;
	}
}
