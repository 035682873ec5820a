/*
 * Dialog button listener that cancels the owning download thread through cancelDownload. It
 * ignores the dialog and which button was pressed.
 */
package com.ixlavik.zenvidex.impl;

import android.content.DialogInterface;

class CheckCallbackImpl$DownloadThread$1 implements DialogInterface.OnClickListener {
    final CheckCallbackImpl.DownloadThread this$1;

    CheckCallbackImpl$DownloadThread$1(CheckCallbackImpl.DownloadThread thread) {
        this$1 = thread;
    }

    public @Override void onClick(DialogInterface dialog, int which) {
        this$1.cancelDownload();
    }
}
