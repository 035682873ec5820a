/*
 * Runnable that builds and shows the download prompt for an update on the given activity, with its
 * texts taken from the plugin's getString. The DOWNLOAD button hands off to the listener that
 * starts the download thread. Dialogs must be shown on the activity's UI thread.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.ixlavik.zenvidex.impl.bean.UpdateInfo;

class CheckCallbackImpl$6 implements Runnable {
    final CheckCallbackImpl this$0;
    final Activity val$activity;
    final UpdateInfo val$updateInfo;

    CheckCallbackImpl$6(CheckCallbackImpl outer, Activity activity, UpdateInfo updateInfo) {
        this$0 = outer;
        val$activity = activity;
        val$updateInfo = updateInfo;
    }

    public @Override void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(val$activity);
        // Because the prompt is not cancelable, only one of its two buttons closes it.
        builder.setCancelable(false);
        builder.setTitle(this$0.mPlugin.getString("TIPS"));
        StringBuilder prefix = new StringBuilder().append("");
        String tip = this$0.mPlugin.getString("apk_update_download_tip");
        builder.setMessage(prefix + tip);
        builder.setPositiveButton(this$0.mPlugin.getString("DOWNLOAD"), new CheckCallbackImpl$6$1(this));
        // A null listener means cancel only closes the dialog.
        builder.setNegativeButton(this$0.mPlugin.getString("cancel"), null);
        try {
            // The activity window may no longer be valid, which throws BadTokenException. That
            // exception is swallowed, so the prompt is silently skipped.
            builder.show();
        } catch (WindowManager.BadTokenException e) {}
    }
}
