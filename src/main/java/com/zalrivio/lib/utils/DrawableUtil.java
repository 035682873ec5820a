package com.zalrivio.lib.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** Button backgrounds of the pay lib's code-built dialogs. */
public final class DrawableUtil {
    private DrawableUtil() {
    }

    /** The pressed drawable while pressed, else the normal one. */
    public static StateListDrawable newPressedSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[0], normal);
        return selector;
    }

    public static StateListDrawable createStateListDrawable(Drawable normal, Drawable pressed) {
        return newPressedSelector(normal, pressed);
    }
}
