package com.ixlavik.zenvidex.unifylogin.tools.assetloader;

import android.content.Context;

/**
 * 网游版 SDK 的配置：即 SDK 的 ids_zenvidex_config.txt 读取器
 */
public class ResourceLoaderOnline {
    public static com.ixlavik.zenvidex.lib.internal.ResourceLoader getDefault(Context context) {
        return com.ixlavik.zenvidex.lib.internal.ResourceLoader.getDefault(context);
    }
}
