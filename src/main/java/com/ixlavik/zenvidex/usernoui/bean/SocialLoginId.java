/*
 * Pairs an open id with a session id from a social login.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class SocialLoginId extends ProguardObject {
	public String openid;
	public String sessionid;
}
