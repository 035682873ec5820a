/*
 * Runnable for the non-V2 update path that checks a cached update file against the server. It
 * compares the HTTP content length of the update URL with the local file's length and deletes the
 * local file on a mismatch. It then either shows the install dialog or calls download with the
 * paused flag it was given. Reading the length does network I/O, which Android rejects on the main
 * thread.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.impl.bean.UpdateInfo;
import com.zalrivio.lib.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class CheckCallbackImpl$9 implements Runnable {
    final CheckCallbackImpl this$0;
    final boolean val$isUpdateDone;
    final String val$url;
    final String val$updatePath;
    final UpdateInfo val$updateInfo;
    final boolean val$isUpdatePaused;

    CheckCallbackImpl$9(CheckCallbackImpl outer, boolean isUpdateDone, String url, String updatePath, UpdateInfo updateInfo, boolean isUpdatePaused) {
        this$0 = outer;
        val$isUpdateDone = isUpdateDone;
        val$url = url;
        val$updatePath = updatePath;
        val$updateInfo = updateInfo;
        val$isUpdatePaused = isUpdatePaused;
    }

    public @Override void run() {
        // Starts from the caller's flag, and only a size mismatch clears it. If the URL is
        // malformed or the connection fails, the caller's value alone decides the outcome.
        boolean updateDone = val$isUpdateDone;
        try {
            URL url = new URL(val$url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // A local file whose size differs from the remote one is discarded and downloaded again
            if (connection.getContentLength() != new File(val$updatePath).length()) {
                LogUtil.d("CheckCallbackImpl", "下载文件与本地文件大小不同，删除本地文件，重新下载");
                new File(val$updatePath).delete();
                updateDone = false;
            } else {
                LogUtil.d("CheckCallbackImpl", "下载文件与本地文件大小相同，安装apk");
            }
            connection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getContentLength returns -1 when the server sends no length, and File.length() never
        // returns -1. In that case the local file is deleted and downloaded again. Equal sizes,
        // such as 3,000,000 and 3,000,000, go to the install dialog.
        if (updateDone) {
            this$0.showInstallDialog(val$updateInfo, val$updatePath);
            return;
        }
        // isUpdatePaused is forwarded to download unchanged.
        this$0.download(val$isUpdatePaused, val$url, val$updateInfo);
    }
}
