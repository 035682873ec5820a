package com.ixlavik.zenvidex.unifylogin.tools.assetloader;

import android.content.Context;

import com.ixlavik.zenvidex.unifylogin.tools.JoUtils;

import org.json.JSONObject;

/**
 * 休闲版 SDK 的配置 assets/ids_config.txt（JSON），缺项返回 ""
 */
public class ResourceLoader {
    private static ResourceLoader sLoader;
    private JSONObject config = new JSONObject();

    private ResourceLoader(Context context) {
        try {
            config = new JSONObject(JoUtils.readFile(context.getAssets().open("ids_config.txt")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized ResourceLoader getDefault(Context context) {
        if (sLoader == null) {
            sLoader = new ResourceLoader(context);
        }
        return sLoader;
    }

    public String getConfig(String key) {
        return config.optString(key, "");
    }
}
