/*
 * Handler bound to a given Looper that turns the download thread's status messages into UI actions
 * and callbacks. message.what selects the event: -2 is failure, -1 cancel, 0 start, 1 progress, 2
 * success and 3 progress setup. Other codes are ignored. It reads and drives the thread's
 * mForground, mFileSize, mDownLoadedSize, mFile and mProgressDialog.
 */
package com.ixlavik.zenvidex.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;

class CheckCallbackImpl$DownloadThread$2 extends Handler {
    final CheckCallbackImpl.DownloadThread this$1;

    CheckCallbackImpl$DownloadThread$2(CheckCallbackImpl.DownloadThread thread, Looper looper) {
        super(looper);
        this$1 = thread;
    }

    public @Override void handleMessage(Message message) {
        // This checks the interrupt flag of the thread running the handler, which is the Looper's
        // thread, not the download thread. If that flag is set, the message is dropped.
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        switch (message.what) {
            // On failure, the progress dialog is dismissed only in foreground mode. message.obj
            // must be a String or null, and it is passed to onFail.
            case -2:
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    Log.d("DownloadThread", "download failed");
                }
                if (this$1.mForground) {
                    try {
                        this$1.mProgressDialog.dismiss();
                    } catch (Exception e) {
                        if (IdsZenvidexConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                        }
                    }
                }
                this$1.onFail((String) message.obj);
                return;
            // On cancel, the dialog is dismissed under the same foreground rule before onCancel
            // runs.
            case -1:
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    Log.i("DownloadThread", "download canceled");
                }
                if (this$1.mForground) {
                    try {
                        this$1.mProgressDialog.dismiss();
                    } catch (Exception e) {
                        if (IdsZenvidexConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                        }
                    }
                }
                this$1.onCancel();
                return;
            case 0:
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    Log.i("DownloadThread", "download start...");
                }
                // The dialog is shown only when the size is known (not -1) and the download runs
                // in the foreground. Any error from show is caught.
                if (-1L != this$1.mFileSize && this$1.mForground) {
                    try {
                        this$1.mProgressDialog.show();
                        return;
                    } catch (Exception e) {
                        if (IdsZenvidexConfig.DEBUG_VERSION) {
                            e.printStackTrace();
                            return;
                        }
                        return;
                    }
                }
                return;
            case 1:
                // -1 marks an unknown size, so progress messages are ignored.
                if (-1L == this$1.mFileSize) {
                    return;
                }

                // For example, 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                // Multiplying by 100L keeps the product in long arithmetic before the division.
                int progress = (int) (this$1.mDownLoadedSize * 100L / this$1.mFileSize);
                this$1.mProgressDialog.setProgress(progress);
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    Log.i("DownloadThread", "download progress..." + progress);
                    return;
                }
                return;
            case 2:
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    Log.i("DownloadThread", "download success");
                }
                // onSuccess receives mFile's absolute path and runs before the progress dialog is
                // dismissed. Exceptions from dismiss are caught.
                this$1.onSuccess(this$1.mFile.getAbsolutePath());
                try {
                    this$1.mProgressDialog.dismiss();
                    return;
                } catch (Exception e) {
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        e.printStackTrace();
                        return;
                    }
                    return;
                }
            case 3:
                // Progress setup is delegated to initProgress on this handler's looper thread.
                this$1.initProgress();
                return;
            default:
        }
    }
}
