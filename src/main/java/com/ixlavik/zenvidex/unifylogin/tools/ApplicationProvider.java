package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;

/** 保存 Application Context，供没有 Context 的工具使用 */
public class ApplicationProvider {
    private static Context sContext;

    public static void inject(Context context) {
        sContext = context.getApplicationContext();
        BasicConfig.init(sContext);
    }

    public static Context getContext() {
        return sContext;
    }
}
