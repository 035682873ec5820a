package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.Context;

/**
 * 按名字找资源 id（SDK 以资源名引用布局、控件、图片、文字）
 */
public class ResourceTools {
    private static ResourceTools instance;
    private final Context context;

    private ResourceTools(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ResourceTools getInstances(Context context) {
        if (instance == null) {
            instance = new ResourceTools(context);
        }
        return instance;
    }

    public int getid(String name) {
        return AppUtil.getResourceId(context, name, "id");
    }

    public int getLayout(String name) {
        return AppUtil.getResourceId(context, name, "layout");
    }

    public int getDrawable(String name) {
        return AppUtil.getResourceId(context, name, "drawable");
    }

    /** 文字的资源 id，用于 Toast.makeText(ctx, int, ...) / getString(int) */
    public int getString(String name) {
        return AppUtil.getResourceId(context, name, "string");
    }
}
