/*
 * Positive-button listener of the download prompt. It records a download statistic, then starts a
 * download thread for the update URL on the current activity.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

class CheckCallbackImpl$6$1 implements DialogInterface.OnClickListener {
    final CheckCallbackImpl$6 this$1;

    CheckCallbackImpl$6$1(CheckCallbackImpl$6 outer) {
        this$1 = outer;
    }

    public @Override void onClick(DialogInterface dialog, int which) {
        this$1.this$0.downloadStatistic();
        Activity currentActivity = IdsZenvidexCache.get().getCurrentActivity();
        // With no current activity, the statistic is still recorded but no download starts.
        if (currentActivity == null) {
            return;
        }
        // When is_force is true, foreground is false, and the download handler reads it as
        // mForground to skip showing and dismissing the progress dialog. The paused flag is always
        // false here.
        new CheckCallbackImpl$6$1$1(this, currentActivity, this$1.val$updateInfo.url, !this$1.val$updateInfo.is_force, false).start();
    }
}
