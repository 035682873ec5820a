package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;

public interface OnResumeListener extends PluginListener {
    void onResume(Activity activity);
}
