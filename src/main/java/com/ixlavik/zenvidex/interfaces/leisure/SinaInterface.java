package com.ixlavik.zenvidex.interfaces.leisure;

import android.content.Context;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

/** Weibo share ("sina"). */
public interface SinaInterface extends PluginInterface {
    void sendSinaMessage(HashMap<String, Object> map, PluginResultHandler handler);

    boolean isWeiboAppInstall(Context context);
}
