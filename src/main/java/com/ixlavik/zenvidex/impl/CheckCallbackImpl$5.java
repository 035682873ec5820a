/*
 * Download thread for the V2 update path. It reuses CheckCallbackImpl.DownloadThread for the
 * transfer and progress handling. After a successful download it shows the V2 install dialog when
 * the update info asks for installation. On failure it posts a -100 error result to the plugin
 * callback.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;

import com.ixlavik.zenvidex.impl.bean.UpdateInfo;
import com.zalrivio.lib.utils.LogUtil;

class CheckCallbackImpl$5 extends CheckCallbackImpl.DownloadThread {
    final CheckCallbackImpl this$0;
    final UpdateInfo val$updateInfo;

    CheckCallbackImpl$5(CheckCallbackImpl outer, Activity activity, String url, boolean foreground, boolean paused, UpdateInfo updateInfo) {
        // The qualified superclass call binds this inner DownloadThread to the outer instance, and
        // the language requires it before the fields are set.
        outer.super(activity, url, foreground, paused);
        this$0 = outer;
        val$updateInfo = updateInfo;
    }

    public @Override void onSuccess(String path) {
        super.onSuccess(path);
        // When is_install is false, the file is only downloaded and no dialog appears. The dialog
        // path comes from getFile(), not from the path argument.
        if (val$updateInfo.is_install) {
            this$0.showInstallDialogV2(val$updateInfo, this.getFile().getPath());
        }
    }

    protected @Override void onFail(String message) {
        LogUtil.e("CheckCallbackImpl", "appUpdateV2 activity == null");
        // The null check keeps the posted runnable from calling a missing callback.
        if (this$0.mCallback != null) {
            this$0.mPlugin.post(new CheckCallbackImpl$5$1(this));
        }
    }
}
