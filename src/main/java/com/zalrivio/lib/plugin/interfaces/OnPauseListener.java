package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;

public interface OnPauseListener extends PluginListener {
    void onPause(Activity activity);
}
