/*
 * Runnable that shows a non-cancelable install dialog on the given activity for an already
 * downloaded file. The dialog's only button starts package installation.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;

class CheckCallbackImpl$7 implements Runnable {
    final CheckCallbackImpl this$0;
    final Activity val$activity;
    final String val$file;

    CheckCallbackImpl$7(CheckCallbackImpl outer, Activity activity, String file) {
        this$0 = outer;
        val$activity = activity;
        val$file = file;
    }

    public @Override void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(val$activity);
        builder.setCancelable(false);
        builder.setTitle(this$0.mPlugin.getString("TIPS"));
        builder.setMessage(this$0.mPlugin.getString("install_tips_v2"));
        // The dialog has no negative button and cancel is disabled, so only the install button
        // closes it.
        builder.setPositiveButton(this$0.mPlugin.getString("action_install"), new CheckCallbackImpl$7$1(this));
        try {
            // Any exception from show is caught, and its trace is printed only in debug builds.
            builder.show();
        } catch (Exception e) {
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                e.printStackTrace();
            }
        }
    }
}
