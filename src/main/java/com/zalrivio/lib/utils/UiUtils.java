package com.zalrivio.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Pay lib view helpers: dp sizes (DensityUtil's) and the white rounded background of its dialogs. */
public final class UiUtils {
    public static int dpToPx(Context context, float dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static Drawable createDialogBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10);
        return background;
    }
}
