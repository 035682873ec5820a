/*
 * User account record with string profile and session fields and three int flags.
 */
package com.ixlavik.zenvidex.lib.common;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class UserInfo extends ProguardObject{
	public String nickName;
	public String gender;
	public String extraInfo;
	public String playerId;
	public String openId;
	public String sessionId;
	public String mobile;
	public String avatarUrl;
	public String gameId;
	public String hasBind;
	/**
	 * The three int flags start at -1 until a value is assigned.
	 */
	public int hasMobile=-1;
	public int hasCard=-1;
	public int hasThirdPlatform=-1;
}
