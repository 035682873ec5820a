/*
 * Holds account credentials (app key, token, secret, open id, user name) as strings and is
 * Serializable, so it can be stored or passed whole.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

import java.io.Serializable;

public class LedouAccounts extends ProguardObject implements Serializable {

	private static final long serialVersionUID = 1L;

	public String appkey;
    public String token;
    public String secret;
    public String openid;
    public String username;


}
