/*
 * Stand-in for the iDreamSky casual ("s1") game SDK plugin framework, which the unified login can use for
 * WeChat/QQ sign-in when a casual game ships it. This app ships the online SDK instead, so the casual SDK
 * has no plugins here: findPlugin finds none.
 */
package com.s1.lib.plugin;

import android.content.Context;

public class PluginManager {
    private static final PluginManager DEFAULT = new PluginManager();

    public static PluginManager getDefault(Context context) {
        return DEFAULT;
    }

    public Object findPlugin(String label) {
        return null;
    }
}
