package com.telrino.hotfix.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.telrino.hotfix.util.DebugLog;
import com.telrino.hotfix.util.HotfixUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpStatus;

public final class FileDownloader extends HttpApiClient {

    private FileDownloader(Context context) {
        super(context);
    }

    private String downloadFile(String url, String savedPath) {
        try {
            if (url != null && !"".equals(url) && URLUtil.isNetworkUrl(url)) {
                fetch(url, null, 20000);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    InputStream is = response.getEntity().getContent();
                    OutputStream os = new FileOutputStream(savedPath);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    try {
                        while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                            os.write(buffer, 0, read);
                        }
                        os.flush();
                    } finally {
                        os.close();
                        is.close();
                    }
                    return savedPath;
                }
            }
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    private Bitmap downloadBitmap(String url, String downDir, boolean isView) {
        try {
            if (url != null && !"".equals(url) && URLUtil.isNetworkUrl(url)) {
                File file = new File(downDir);
                if (file.exists()) {
                    if (isView) {
                        return HotfixUtils.decodeBitmapSafe(downDir);
                    } else {
                        return HotfixUtils.decodeSampledBitmap(downDir, 70);
                    }
                } else {
                    file.getParentFile().mkdirs();
                    fetch(url, null, 20000);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        InputStream is = response.getEntity().getContent();
                        OutputStream os = new FileOutputStream(downDir);
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        try {
                            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                                os.write(buffer, 0, read);
                            }
                            os.flush();
                        } finally {
                            os.close();
                            is.close();
                        }
                        if (isView) {
                            return HotfixUtils.decodeBitmapSafe(downDir);
                        } else {
                            return HotfixUtils.decodeSampledBitmap(downDir, 70);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            if (DebugLog.isDebug()) {
                outOfMemoryError.printStackTrace();
            }
        } catch (Exception exception) {
            // a download cut short leaves no file that a later call would take for the image
            new File(downDir).delete();
            if (DebugLog.isDebug()) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
