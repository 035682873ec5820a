package com.telrino.hotfix.util;

import com.ixlavik.zenvidex.plugin.weixin.SignUtils;

import java.util.HashMap;

/** Signs the request parameters: handed on to the SDK's signer (MD5 of the parameters sorted by name). */
public final class Signer {
    public static String sign(HashMap<String, Object> params) {
        return SignUtils.signed(params);
    }
}
