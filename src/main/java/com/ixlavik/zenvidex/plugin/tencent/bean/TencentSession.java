package com.ixlavik.zenvidex.plugin.tencent.bean;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.internal.ProguardObject;

/**
 * QQ login session as QQ gives it (openid, access_token, pf, pfkey, pay_token, expires_in) with the app id and
 * the time it was got; kept in BasicConfig as its JSON text (toString) and read back with JsonMapper.
 */
public class TencentSession extends ProguardObject {
    public String openid;
    public String access_token;
    public String pf;
    public String pfkey;
    public String pay_token;
    public String expires_in;
    public String app_id;
    public long gotTime;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
