/*
 * Download thread started when the user accepts the download prompt. On success it shows the V2
 * install dialog for the downloaded file if the update info asks for installation. On failure it
 * posts a -100 error result when a callback is set. The update info is read from the Runnable two
 * levels up.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;

import com.zalrivio.lib.utils.LogUtil;

class CheckCallbackImpl$6$1$1 extends CheckCallbackImpl.DownloadThread {
    final CheckCallbackImpl$6$1 this$2;

    CheckCallbackImpl$6$1$1(CheckCallbackImpl$6$1 outer, Activity activity, String url, boolean foreground, boolean paused) {
        // The superclass constructor is bound to the CheckCallbackImpl reached through the two
        // enclosing objects.
        outer.this$1.this$0.super(activity, url, foreground, paused);
        this$2 = outer;
    }

    public @Override void onSuccess(String path) {
        if (this$2.this$1.val$updateInfo.is_install) {
            this$2.this$1.this$0.showInstallDialogV2(this$2.this$1.val$updateInfo, this.getFile().getPath());
        }
    }

    protected @Override void onFail(String message) {
        LogUtil.e("CheckCallbackImpl", "appUpdateV2 activity == null");
        if (this$2.this$1.this$0.mCallback != null) {
            this$2.this$1.this$0.mPlugin.post(new CheckCallbackImpl$6$1$1$1(this));
        }
    }
}
