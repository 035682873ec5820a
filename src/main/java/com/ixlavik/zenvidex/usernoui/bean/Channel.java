/*
 * Holds per-channel switches as public booleans, which default to false until set, plus three
 * string constants that name configuration keys.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * 渠道设置
 */
public final class Channel extends ProguardObject {

	// 配置项
	public static final String IS_FIRST_LAUNCH = "is_game_first_launch";
	public static final String IS_FROME_GC = "is_from_gc";
	public static final String GAME_CENTER_CHANNEL_ID = "gc_channel_id";

	/**
	 * 是由提示安装lingdo
	 */
	public boolean show_install;
	/**
	 * 是否直接显示lingdo登录界面
	 */
	public boolean show_login;

	/**
	 * 是否启用金币支付
	 */
	public boolean enable_coin_payment;
	/**
	 * 是否使用内置的提示框
	 */
	public boolean show_other_toast;

	/**
	 * Unlike the other flags it carries no description; like them it stays false until assigned.
	 */
	public boolean show_game_tab;
}
