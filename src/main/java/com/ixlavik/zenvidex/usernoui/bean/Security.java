/*
 * Holds account security settings: three booleans for sending achievements to social networks,
 * false until set, plus a phone string.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class Security extends ProguardObject {
	/**
	 * 是否同步成绩到腾讯微博
	 */
	public boolean allow_achivement_send_weibo_tencent;
	/**
	 * 是否同步成绩到新浪微博
	 */
	public boolean allow_achivement_send_weibo_sina;
	/**
	 * 是否同步成绩到人人
	 */
	public boolean allow_achivement_send_weibo_renren;
	/**
	 * 电话
	 */
	public String phone;
}
