/*
 * Reads the "result" object of a JSON reply into action_sat and exp. It returns null for malformed
 * JSON, missing keys, an empty action_sat, an exp of zero or less, or an action_sat that does not
 * start with "http".
 */
package com.calbedex.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calbedex.track.config.SDKConfig;

import org.json.JSONObject;

public class UrlAddress {
    public String action_sat;
    public int exp;

    public UrlAddress() {
    }

    public static UrlAddress parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject resultJson = jsonObject.getJSONObject("result");
            UrlAddress urls = new UrlAddress();
            urls.action_sat = resultJson.getString("action_sat");
            urls.exp = resultJson.getInt("exp");
            if (TextUtils.isEmpty(urls.action_sat) || urls.exp <= 0) {
                return null;
            } else {
                if (urls.action_sat.startsWith("http")){

                }else{
                    Log.d("","invalid address");
                    return null;
                }
                return urls;
            }
        } catch (Exception e) {
            if (SDKConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
