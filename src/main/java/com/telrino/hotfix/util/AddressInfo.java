package com.telrino.hotfix.util;

import org.json.JSONObject;

/** The plugin server's address in the decrypted address file: {"result":{"plugin":url,"exp":seconds}}; null without them. */
public final class AddressInfo {
    public String baseUrl;
    public long expireSeconds;

    public static AddressInfo parse(String json) {
        try {
            JSONObject result = new JSONObject(json).getJSONObject("result");
            AddressInfo info = new AddressInfo();
            info.baseUrl = result.getString("plugin");
            info.expireSeconds = result.getLong("exp");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
