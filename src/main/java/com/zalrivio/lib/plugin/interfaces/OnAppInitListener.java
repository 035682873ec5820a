package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;

/** Plugins told when the game's first activity starts. */
public interface OnAppInitListener {
    void onAppInit(Activity activity);
}
