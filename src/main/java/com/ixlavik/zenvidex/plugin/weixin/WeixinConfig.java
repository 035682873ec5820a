package com.ixlavik.zenvidex.plugin.weixin;

import android.content.Context;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

import org.json.JSONObject;

/** The built-in WeChat message template, used when the server has none: the app's name, no link. */
public class WeixinConfig {
    private final Context mContext;

    private WeixinConfig(Context context) {
        mContext = context != null ? context : IdsZenvidexCache.get().getApplicationContext();
    }

    public static WeixinConfig newInsance(Context context) {
        return new WeixinConfig(context);
    }

    public String getMsgcontent(int type) {
        String name = String.valueOf(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()));
        try {
            return new JSONObject().put("weixin_title", name).put("weixin_msg", name).put("weixin_msg_url", "").toString();
        } catch (Exception e) {
            return null;
        }
    }
}
