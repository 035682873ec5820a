/*
 * A token key and secret pair held as two public strings, with no other state.
 */
package com.ixlavik.zenvidex.usernoui.bean;

import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * 注册返回信息
 */
public class RegisterInfo extends ProguardObject {

    public String token_key;
    public String token_secret;

}
