/*
 * Holds a token key and secret plus a redirect string from a social login.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public class SocialLoginInfo extends ProguardObject {

    public String token_key;
    public String token_secret;
    public String redirect;
}
