package com.ixlavik.zenvidex.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** Sizes fitted to the screen density, and pressed/normal backgrounds. */
public class UiUtil {
    private final float density;

    public UiUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** A size given for a density of 1.5 (hdpi) fitted to this screen. */
    public int fitToUI(int size) {
        return (int) (size * density / 1.5f + 0.5f);
    }

    public static Drawable getStateDrawable(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
