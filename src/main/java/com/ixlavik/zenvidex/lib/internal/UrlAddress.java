package com.ixlavik.zenvidex.lib.internal;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The sdk server addresses from the CDN domain file: {"result":{"feed":..,"secure":..,"payment":..,"exp":seconds}}
 * (or the same members at the top level); null unless feed, secure and payment are http(s) urls and exp &gt; 0.
 */
public class UrlAddress {
    public String feed;
    public String secure;
    public String payment;
    public int exp;

    public static UrlAddress parseJson(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONObject result = json.optJSONObject("result");
            if (result == null) {
                result = json;
            }
            UrlAddress address = new UrlAddress();
            address.feed = result.getString("feed");
            address.secure = result.getString("secure");
            address.payment = result.getString("payment");
            address.exp = result.getInt("exp");
            if (address.exp <= 0 || !isUrl(address.feed) || !isUrl(address.secure) || !isUrl(address.payment)) {
                return null;
            }
            return address;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }
}
