/*
 * Handles the result of an app update check: when the server reports a newer version, it turns the
 * download URL into a file under the update directory, then either offers to install a package
 * already on disk or downloads it. On Wi-Fi the download can start at once; on other networks a
 * confirmation dialog comes first. DownloadThread moves the bytes on its own thread, resumes from
 * a ".tmp" file with an HTTP Range header, and sends state codes to a main-looper Handler that
 * drives the progress dialog and calls overridable onSuccess, onFail and onCancel hooks. Errors
 * reach the listener given to setUpdateListener through mPlugin.post, and only when that listener
 * is set. onGot drives the appUpdate chain; appUpdateV2 and its V2 helpers form a parallel chain
 * with slightly different dialogs.
 */
package com.ixlavik.zenvidex.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Proxy;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.impl.bean.UpdateInfo;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestConfig;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Receives update-check callbacks and keeps the plugin and the result listener shared by every
 * download and dialog path below.
 */
public class CheckCallbackImpl implements UpdateChecker.CheckCallback {
    private static final String TAG = "CheckCallbackImpl";

    /**
     * Supplies the application context, localized strings via getString, post for delivering
     * results, and makeToast.
     */
    SkynetPlugin mPlugin;

    public CheckCallbackImpl(SkynetPlugin plugin) {
        mPlugin = plugin;
    }
    /**
     * Null until setUpdateListener is called; the error paths that test it skip reporting when it
     * is null.
     */
    PluginResultHandler mCallback;
    /**
     * Trailing "update/" matters: appUpdate and appUpdateV2 append the file name to this string
     * directly, while DownloadThread passes it as a parent directory to new File(path, name), and
     * both must yield the same path.
     */
    private static final String UPDATE_PATH = IdsZenvidexConfig.SDCARD_ROOT_DIR + File.separator + "update/";

    /**
     * The CDN switch runs on a fresh thread, so the thread that delivered the failure is not held
     * up by it.
     */
    @Override
    public void onCheckFail(final ServerError error) {
        new Thread() {

            @Override
            public void run() {
                RequestConfig.switchCDNByNetwork(mPlugin.getApplicationContext(), error);
            }
        }.start();
    }

    @Override
    public void setUpdateListener(PluginResultHandler callback) {
        this.mCallback = callback;
    }

    /**
     * Only a result with is_latest false starts the flow, and it always goes through appUpdate
     * rather than appUpdateV2.
     */
    @Override
    public void onGot(UpdateInfo info) {

        if (info.is_latest) {
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i("Skynet", "check update result, the app is latest.");
            }
        } else {
            if (IdsZenvidexConfig.DEBUG_VERSION) {
                Log.i("Skynet", "check update result, update forced = "+ info.is_force);
            }
            appUpdate(info);
        }
    }

    /**
     * Builds the local path the same way downFile names its output: last URL segment, URL-encoded,
     * then prefixed with UPDATE_PATH; e.g. ".../files/game v2.apk" gives "game+v2.apk".
     */
    public void appUpdateV2(final UpdateInfo info) {
        String url = info.url;
        if (!checkUrl(url)) {
            return;
        }
        boolean isFileExists = false;
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String savePath = URLEncoder.encode(fileName);
        // Names longer than 255 characters are cut to their first 240, e.g. a 300-character
        // encoded name keeps characters 0 to 239.
        if (savePath.length() > 255) {
            savePath = savePath.substring(0, 240);
        }
        savePath = UPDATE_PATH + savePath;
        final String installPath = savePath;
        isFileExists = new File(installPath).exists();
        // With a package already present, the reachability check runs on the shared executor
        // rather than the calling thread.
        if (isFileExists) {
            // 本地已有安装包，提示安装
            RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // If the server is unreachable and a listener exists, only a NETWORK_ERROR
                    // result is posted; with no listener the code falls through and still shows
                    // the install dialog.
                    if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
                        if (mCallback != null) {
                            // The result is handed to mPlugin.post so the listener is not invoked
                            // directly from the pool thread.
                            mPlugin.post(new Runnable() {
                                @Override
                                public void run() {
                                    PluginResult result = new PluginResult(
                                            PluginResult.Status.ERROR,
                                            mPlugin.getString("NETWORK_ERROR"));
                                    mCallback.onHandlePluginResult(result);
                                }
                            });
                            return;
                        }
                    }
                    showInstallDialogV2(info, installPath);
                }
            });
        } else {
            // No finished file: downloadV2 decides between a silent download and a confirmation
            // dialog.
            downloadV2(url, info);
        }
    }
    // 下载
    final void downloadV2(final String url, final UpdateInfo info) {
        // Reachability is checked first; a failure posts NETWORK_ERROR and stops before any thread
        // or dialog is created.
        if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
            if (mCallback != null) {
                mPlugin.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult result = new PluginResult(
                                PluginResult.Status.ERROR,
                                mPlugin.getString("NETWORK_ERROR"));
                        mCallback.onHandlePluginResult(result);
                    }
                });
            }
            return;
        }
        // 在WIFI环境环境下
        if ("wifi".equals(ContextUtil.getNetworkType(mPlugin.getApplicationContext()))) {// WIFI环境
            // DownloadThread needs an activity for its storage check, handler callbacks and
            // dialogs, so a missing one ends the flow with an "activity == null" error.
            Activity activity = IdsZenvidexCache.get().getCurrentActivity();
            if (activity == null) {
                LogUtil.e(TAG, "appUpdateV2 activity == null");
                if (mCallback != null) {
                    mPlugin.post(new Runnable() {
                        @Override
                        public void run() {
                            PluginResult result = new PluginResult(PluginResult.Status.ERROR, "activity == null");
                            mCallback.onHandlePluginResult(result);
                        }
                    });
                }
                return;
            }
            // 后台下载，不显示进度
            Thread thread = new DownloadThread(activity, url, !info.is_force, false) {
                // Runs with forground false, so no progress dialog is built and failures are not
                // shown; on success the install dialog gets getFile(), which after a full download
                // is the file with ".tmp" stripped.
                @Override
                public void onSuccess(String path) {
                    super.onSuccess(path);
                    showInstallDialogV2(info, getFile().getPath());
                }
            };
            thread.start();
        } else {
            // 非WIFI，弹出窗口提示
            showDownloadDialogV2(info);
        }
    }
    /**
     * Message choice: a non-blank info.msg wins; otherwise the Wi-Fi text is used unless custom
     * update is configured and the network is not Wi-Fi, in which case the mobile-network text is
     * used.
     */
    private void showDownloadDialogV2(final UpdateInfo info) {
        final Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The dialog is built on the UI thread because this method can be reached from background
        // threads.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Not cancelable, so the back key cannot dismiss it and the user must choose one
                // of the two buttons.
                builder.setCancelable(false);
                builder.setTitle(mPlugin.getString("TIPS"));
                if (info.msg != null && !info.msg.trim().equals("")) {
                    builder.setMessage(info.msg);
                } else {
                    if (!isUseCustomUpdate()) {
                        builder.setMessage(downloadTipOnWifi(info));
                    } else {
                        if ("wifi".equals(ContextUtil.getNetworkType(mPlugin.getApplicationContext()))) {
                            // 强制使用自定义更新，但在wifi下还是使用默认提示
                            builder.setMessage(downloadTipOnWifi(info));
                        } else {
                            builder.setMessage(downloadTipOnMobileNet());
                        }
                    }
                }
                builder.setPositiveButton(mPlugin.getString("DOWNLOAD"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        downloadStatistic();
                        // The activity is fetched again at click time, since the current one may
                        // have changed while the dialog was open.
                        Activity activity = IdsZenvidexCache.get().getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        // Foreground download with a progress dialog, cancelable only for
                        // non-forced updates; success installs straight away without a second
                        // dialog, and failure shows an "update_failed" toast.
                        DownloadThread download = new DownloadThread(activity, info.url, !info.is_force, true) {
                            public void onSuccess(String path) {
                                ContextUtil.installPackage(mPlugin.getApplicationContext(), getFile());
                            }
                            @Override
                            protected void onFail(String arg) {
                                mPlugin.makeToast(mPlugin.getString("update_failed"));
                            }
                        };
                        download.start();
                    }
                });
                // For a forced update the only way out of the dialog is to exit the app via
                // destroyActivitiesAndExit(-1); otherwise the negative button just dismisses.
                if (info.is_force) {
                    builder.setNegativeButton(mPlugin.getString("EXIT"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            IdsZenvidexCache.get().destroyActivitiesAndExit(-1);
                        }
                    });
                } else {
                    builder.setNegativeButton(mPlugin.getString("cancel"), null);
                }
                // show() throws BadTokenException when the activity's window is no longer valid;
                // the exception is ignored and no dialog appears.
                try {
                    builder.show();
                }catch (WindowManager.BadTokenException e){
                }
            }
        });
    }
    /**
     * Same as showInstallDialog except that cancel always just dismisses, even for forced updates.
     */
    final void showInstallDialogV2(final UpdateInfo info, final String filePath) {
        final Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle(mPlugin.getString("TIPS"));
                builder.setMessage(mPlugin.getString("install_tips"));
                builder.setPositiveButton(mPlugin.getString("action_install"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ContextUtil.installPackage(mPlugin.getApplicationContext(), new File(filePath));
                    }
                });
                builder.setNegativeButton(mPlugin.getString("cancel"), null);
                try {
                    builder.show();
                } catch (Exception e) {
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        });
    }
    /**
     * Download worker: the constructor queues code 3 to build the progress dialog, run() checks
     * storage and calls downFile, and downFile reports through the main-looper handler with codes
     * 0 (show dialog), 1 (progress), 2 (done), -1 (canceled) and -2 (failed). Subclasses react by
     * overriding onSuccess, onFail(String) and onCancel.
     */
    class DownloadThread extends Thread {
        private static final String TAG ="DownloadThread";
        /**
         * Failure codes that onFail(int) maps to localized message keys.
         */
        static final int FILE_CAN_NOT_CREATE = 1;
        static final int NET_ERROR = 2;
        static final int NOT_ENOUGH_SPACE = 3;
        static final int NO_SDCARD = 4;
        private Activity mActivity;
        private String mDownLoadUrl;
        private String mSavePath;
        ProgressDialog mProgressDialog;
        /**
         * Decides, together with isUseCustomUpdate, whether the progress dialog gets a cancel
         * button.
         */
        private boolean mIsCancelable = true;
        /**
         * Expected total size in bytes, including any part resumed from an earlier ".tmp" file.
         */
        long mFileSize;
        /**
         * Bytes on disk so far, starting at the resume offset when appending.
         */
        long mDownLoadedSize;
        /**
         * When false, code 3 skips building the dialog, so codes 0 and 1 do nothing, and code -2
         * drops the failure message.
         */
        boolean mForground;
        /**
         * Points at the final file, then at the ".tmp" file during transfer, and at the renamed
         * final file once complete; getFile exposes it.
         */
        File mFile;
        /**
         * Bound to the main looper, so every message is handled on the UI thread whichever thread
         * sent it.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by downFile just before connecting; the title replaces the
                    // "$GAME_NAME$" placeholder with the app's label.
                    case 0:
                        if (mProgressDialog == null) {
                            break;
                        }
                        mProgressDialog.show();
                        CharSequence string = mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager());
                        if (string != null) {
                            String title = mPlugin.getString("game_updating");
                            title = title.replace("$GAME_NAME$", new StringBuilder().append(string).toString());
                            mProgressDialog.setTitle(title);
                        }
                        break;
                    case 1:
                        if (mProgressDialog == null) {
                            break;
                        }
                        // Percent from byte counts, e.g. 5,242,880 of 10,485,760 gives 50.0, shown
                        // as progress 50.
                        final float percent = (float)100 * mDownLoadedSize / mFileSize;
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                mProgressDialog.setProgress((int)percent);
                            }
                        });
                        break;
                    // The path passed to onSuccess is mSavePath, the directory, so overrides read
                    // getFile() for the downloaded file itself.
                    case 2:
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                onSuccess(mSavePath);
                            }
                        });
                        break;
                    // Queued by cancelDownload; closes the dialog and calls the onCancel hook.
                    case -1:
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        onCancel();
                        break;
                    // Only foreground downloads report failures: the onFail(String) hook runs when
                    // a listener is set, otherwise the message is shown as a short toast.
                    case -2:
                        // 下载失败，通知回调错误信息
                        String failMsg = (String)msg.obj;
                        if (mForground) {
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                    }
                                    if (mCallback != null) {
                                        onFail(failMsg);
                                    } else {
                                        Toast.makeText(mActivity, failMsg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                        break;
                    // Queued by the constructor; builds the progress dialog on the UI thread.
                    case 3:
                        if (mForground) {
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    initProgress();
                                }
                            });
                        }
                        break;
                }
            }

        };


        /**
         * Code 3 is queued before start(), so on the main queue it is handled before the code 0
         * that downFile sends later, and the dialog exists by the time it is shown.
         */
        public DownloadThread(Activity activity, String url, boolean isCancelable, boolean forground) {
            mActivity = activity;
            mDownLoadUrl = url;
            mForground = forground;
            mIsCancelable = isCancelable;

            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(3);
        }
        private boolean mCanceled = false;
        /**
         * Horizontal progress dialog; the cancel button is added only when custom update is off
         * and the download is cancelable, and back-key dismissal is disabled either way.
         */
        final void initProgress() {
            ProgressDialog dialog = new ProgressDialog(mActivity);
            dialog.setTitle(mPlugin.getString("game_updating"));
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            if (!isUseCustomUpdate() && mIsCancelable) {
                dialog.setButton(mPlugin.getString("cancel"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelDownload();
                    }
                });
            }
            dialog.setCancelable(false);
            mProgressDialog = dialog;
        }

        /**
         * Hook for failure text; does nothing unless overridden.
         */
        protected void onFail(String arg) {

        }

        /**
         * Maps a failure code to a localized string (an unknown code leaves it null) and queues it
         * as code -2, dropping any -2 still pending so only the latest message is delivered.
         */
        private void onFail(int msg) {
            String str = null;
            switch (msg) {
                case NET_ERROR:
                    str = mPlugin.getString("NETWORK_ERROR");
                    break;

                case FILE_CAN_NOT_CREATE:
                    str = mPlugin.getString("CREATE_FILE_FAIL");
                    break;

                case NOT_ENOUGH_SPACE:
                    str = mPlugin.getString("SDCARD_NOT_ENOUGH_SPACE");
                    break;

                case NO_SDCARD:
                    str = mPlugin.getString("sdcard_not_available");
                    break;

                default:
                    break;
            }
            Message msg2 = Message.obtain();
            msg2.obj = str;
            msg2.what = -2;
            mHandler.removeMessages(-2);
            mHandler.sendMessage(msg2);

        }

        /**
         * Hook called on the UI thread after a complete download; does nothing unless overridden.
         */
        public void onSuccess(String path) {

        }

        /**
         * 取消下载
         */
        public void cancelDownload() {
            // The read loop checks this flag after each buffer, so the transfer stops within one
            // more 4096-byte write; the ".tmp" file is kept and a later run resumes from its
            // length.
            mCanceled = true;
            mHandler.removeMessages(-1);
            mHandler.sendEmptyMessage(-1);
        }


        /**
         * Hook called on the UI thread after cancellation; does nothing unless overridden.
         */
        public void onCancel() {

        }

        /**
         * Needs writable external storage; any exception thrown by downFile, including I/O errors,
         * is reported as NET_ERROR.
         */
        @Override
        public void run() {

            if (ContextUtil.isSdcardWritable(mActivity)) {
                mSavePath = UPDATE_PATH;
                File file = new File(mSavePath);
                // mkdirs runs only when the directory is missing, and its failure is reported as
                // FILE_CAN_NOT_CREATE.
                if (!file.exists() && !file.mkdirs()) {
                    onFail(FILE_CAN_NOT_CREATE);
                    return;
                }
                try {
                    downFile(mDownLoadUrl, mSavePath);
                } catch (Exception e) {
                    onFail(NET_ERROR);
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        e.printStackTrace();
                    }
                }
            } else {
                onFail(NO_SDCARD);
            }
        }

        protected File getFile() { return mFile; }

        /**
         * Resumable download of urlStr into directory path, reporting progress, success and
         * failure through mHandler.
         */
        private void downFile(String urlStr, String path) throws IOException {
            URLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            String fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
            String savePath = URLEncoder.encode(fileName);
            if (savePath.length() > 255) {
                savePath = savePath.substring(0, 240);
            }
            boolean append = false;
            int temp = 0;
            File tmpFile = null;
            File downloadedFile = new File(path, savePath);
            this.mFile = downloadedFile;
            boolean isFileExists = downloadedFile.exists();
            // A non-empty final file counts as already downloaded: success is reported without
            // touching the network, while a zero-length one is downloaded again.
            if (isFileExists) {
                if (downloadedFile.length() > 0) {
                    mHandler.removeMessages(2);
                    mHandler.sendEmptyMessage(2);
                    return;
                }
            }
            // The partial file's length becomes the resume offset, e.g. 1,000,000 bytes already
            // saved leads to a "bytes=1000000-" Range header.
            tmpFile = new File(path, savePath + ".tmp");
            this.mFile = tmpFile;
            boolean existTmp = tmpFile.exists();
            if (existTmp) {
                temp = (int) tmpFile.length();
                append = true;
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    Log.d(TAG, "fileName:"+savePath+" exist startLen:"+temp);
                }
            } else {
                tmpFile.createNewFile();
            }

            mHandler.sendEmptyMessage(0);
            URL url = new URL(urlStr);
            // Uses the system HTTP proxy when both host and port are set, otherwise connects
            // directly.
            String proxyHost = Proxy.getHost(mPlugin.getApplicationContext());
            int proxyPort = Proxy.getPort(mPlugin.getApplicationContext());
            if ((null == proxyHost) || (-1 == proxyPort)) {
                conn = url.openConnection();
            } else {
                java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(
                        proxyHost, proxyPort));
                conn = url.openConnection(proxy);
            }
            conn.setConnectTimeout(10000);
            // A Range header is sent only when there is a non-zero resume offset.
            if ((-1 != temp) && (0 != temp)) {
                conn.addRequestProperty("Range", "bytes=" + temp + "-");
            }
            // Reading the response code opens the connection; any answer other than 206 Partial
            // Content carries the whole file, so the ".tmp" file is overwritten from offset 0.
            if (append && conn instanceof HttpURLConnection
                    && ((HttpURLConnection) conn).getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                append = false;
                temp = 0;
            }
            long contentLen = conn.getContentLength();
            // An unknown (-1) or zero content length is treated as a network failure before any
            // bytes are read.
            if ((-1 == contentLen) || (0 == contentLen)) {
                mCanceled = true;
                onFail(NET_ERROR);
                return;
            } else {
                // Total is remaining length plus offset, e.g. a 206 answer with Content-Length
                // 9,485,760 after a 1,000,000-byte offset gives 10,485,760.
                mFileSize = conn.getContentLength() + temp;
            }

            try {
            is = conn.getInputStream();
            if (is == null) {
                onFail(NET_ERROR);
                return;
            }
            // Append mode keeps the resumed bytes; otherwise the file is truncated.
            fos = new FileOutputStream(this.mFile, append);
            byte[] buf = new byte[4096];
            int count = 0;
            if (append) {
                // Starting the counter at the offset makes progress cover the whole file, not just
                // this session.
                mDownLoadedSize = temp;
            }
            for (;;) {
                int numread = is.read(buf);
                if (-1 == numread) {
                    break;
                }
                fos.write(buf, 0, numread);
                mDownLoadedSize += numread;
                count += numread;
                // Progress is sent after each 131,072 bytes, and removing pending code 1 messages
                // first keeps at most one refresh queued.
                if (count >= 128 * 1024 && !mCanceled) {// 每下载128KB显示一次进度
                    count = 0;
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessage(1);
                }

                if (mCanceled) {
                    break;
                }
            }
            // Success requires the exact expected byte count; the ".tmp" suffix is then stripped
            // from the absolute path and the file renamed to it.
            if (mFileSize == mDownLoadedSize) {
                String newFilePath = this.mFile.getAbsolutePath();
                if (newFilePath.contains(".tmp")) {
                    newFilePath = newFilePath.replace(".tmp", "");
                    File newFile = new File(newFilePath);
                    this.mFile.renameTo(newFile);
                    this.mFile = newFile;
                }
                mHandler.removeMessages(2);
                mHandler.sendEmptyMessage(2);
            } else if (!mCanceled) {
                onFail(NET_ERROR);
            }
            } finally {
            // 关闭流
            try {
                // Close errors are ignored, including the case where a stream was never opened.
                is.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
            }
        }

    }

    /**
     * Same path derivation as appUpdateV2, but it also checks for a ".tmp" partial file, which
     * lets download resume on Wi-Fi without asking.
     */
    private void appUpdate(final UpdateInfo info) {

        String downLoadUrl = info.url;

        if (!checkUrl(downLoadUrl)) {
            return;
        }

        boolean hasTmpFile = false;
        boolean isFileExist = false;
        String fileName = downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1);
        String savePath = URLEncoder.encode(fileName);
        if (savePath.length() > 255) {
            savePath = savePath.substring(0, 240);
        }
        savePath = UPDATE_PATH + savePath;
        File downloadedFile = new File(savePath);
        isFileExist = downloadedFile.exists();

        File tmpFile = new File(savePath + ".tmp");
        hasTmpFile = tmpFile.exists();

        if (isFileExist) {
            // The reachability check runs on the shared executor; the install dialog is offered
            // only when info.is_install is set.
            RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
                        if (mCallback != null) {
                            mPlugin.post(new Runnable() {
                                @Override
                                public void run() {
                                    PluginResult result = new PluginResult(
                                            PluginResult.Status.ERROR,
                                            mPlugin.getString("NETWORK_ERROR"));
                                    mCallback.onHandlePluginResult(result);
                                }
                            });
                            return;
                        }
                    }
                    if (info.is_install) {
                        showInstallDialog(info, downloadedFile.getPath());
                    }
                }
            });
        } else {
            // No finished file: download chooses between a direct download and the confirmation
            // dialog.
            download(hasTmpFile, downLoadUrl, info);
        }
    }

    /**
     * On Wi-Fi with is_force_download set or a partial file present, downloads directly with a
     * progress dialog; every other case, including any non-Wi-Fi network, shows the confirmation
     * dialog.
     */
    final void download(boolean hasTmpFile, String downLoadUrl, final UpdateInfo info) {

        if (!ContextUtil.isServerReachable(mPlugin.getApplicationContext())) {
            if (mCallback != null) {
                mPlugin.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult result = new PluginResult(
                                PluginResult.Status.ERROR,
                                mPlugin.getString("NETWORK_ERROR"));
                        mCallback.onHandlePluginResult(result);
                    }
                });
            }
            return;
        }
        if ("wifi".equals(ContextUtil.getNetworkType(mPlugin.getApplicationContext()))) {// WIFI环境
            if (info.is_force_download || hasTmpFile) {
                Activity activity = IdsZenvidexCache.get().getCurrentActivity();
                if (activity == null) {
                    return;
                }

                Thread downloadThread = new DownloadThread(activity, downLoadUrl, !info.is_force, true) {
                    public void onSuccess(String path) {
                        super.onSuccess(path);
                        if (info.is_install) {
                            // The install dialog is offered only when the update info allows
                            // installing.
                            showInstallDialog(info, getFile().getPath());
                        }
                    }

                    @Override
                    protected void onFail(String arg) {
                        // The text from onFail(int) becomes the message of the ERROR result passed
                        // to the listener.
                        mCallback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, arg));
                    }
                };
                downloadThread.start();
            } else {
                showDownloadDialog(info);
            }
        } else {
            showDownloadDialog(info);
        }
    }

    /**
     * Accepts only http and https URLs as judged by URLUtil; anything else posts a "Download url
     * is invalid." error and returns false.
     */
    private boolean checkUrl(String downLoadUrl) {
        boolean isHttp = URLUtil.isHttpUrl(downLoadUrl);
        boolean isHttps = URLUtil.isHttpsUrl(downLoadUrl);

        if (!isHttp && !isHttps) {
            LogUtil.d(TAG, "Download url is invalid...");
            if (mCallback != null) {
                mPlugin.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginResult result = new PluginResult(PluginResult.Status.ERROR, "Download url is invalid.");
                        mCallback.onHandlePluginResult(result);
                    }
                });
            }
            return false;
        }
        return true;
    }

    /**
     * True for any non-empty config value other than "false" in any case, e.g. "true", "1" or
     * "yes"; null, empty or "FALSE" give false. It reads the current activity's application
     * context, so it is called while an activity is current.
     */
    final boolean isUseCustomUpdate() {
        String useCustomUpdate = IdsZenvidexCache.get(IdsZenvidexCache.get().getCurrentActivity().getApplicationContext()).getConfig("is_use_custom_update");
        if (!TextUtils.isEmpty(useCustomUpdate) && !useCustomUpdate.equalsIgnoreCase("false")) {
            return true;
        }
        return false;
    }

    /**
     * Confirmation dialog for the appUpdate chain; its message and button rules match
     * showDownloadDialogV2.
     */
    private void showDownloadDialog(final UpdateInfo info) {
        final Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle(mPlugin.getString("TIPS"));

                if (info.msg != null && !info.msg.trim().equals("")) {
                    builder.setMessage(info.msg);
                } else {
                    if (!isUseCustomUpdate()) {
                        builder.setMessage(downloadTipOnWifi(info));
                    } else {
                        if ("wifi".equals(ContextUtil.getNetworkType(mPlugin.getApplicationContext()))) {
                            // 强制使用自定义更新，但在wifi下还是使用默认提示
                            builder.setMessage(downloadTipOnWifi(info));
                        } else {
                            builder.setMessage(downloadTipOnMobileNet());
                        }
                    }
                }
                builder.setPositiveButton(mPlugin.getString("DOWNLOAD"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // 记录下载
                        downloadStatistic();
                        Activity activity = IdsZenvidexCache.get().getCurrentActivity();
                        if (activity == null) {
                            return;
                        }
                        DownloadThread download = new DownloadThread(activity, info.url, !info.is_force, true) {
                            public void onSuccess(String path) {
                                ContextUtil.installPackage(mPlugin.getApplicationContext(), getFile());
                            }

                            @Override
                            protected void onFail(String arg) {
                                mPlugin.makeToast(mPlugin.getString("update_failed"));
                            }
                        };
                        download.start();
                    }
                });
                if (info.is_force) {
                    builder.setNegativeButton(mPlugin.getString("EXIT"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            IdsZenvidexCache.get().destroyActivitiesAndExit(-1);
                        }
                    });
                } else {
                    builder.setNegativeButton(mPlugin.getString("cancel"), null);
                }
                try {
                    builder.show();
                }catch (WindowManager.BadTokenException e){
                }
            }
        });
    }

    /**
     * Empty hook run when the user taps the download button.
     */
    final void downloadStatistic() {

    }

    // wifi下下载文案
    final String downloadTipOnWifi(UpdateInfo info) {
        // Joins the localized strings around two values, the new version from the update info and
        // the installed version name, e.g. new-version text, "2.1", available text, "2.0", confirm
        // text.
        StringBuilder sb = new StringBuilder();
        sb.append(mPlugin.getString("HAS_NEW_VERSION"));
        sb.append(info.version);
        sb.append(mPlugin.getString("DOWNLOAD_AVAILABLE"));
        sb.append(ContextUtil.getVersionName(mPlugin.getApplicationContext()));
        sb.append(mPlugin.getString("DOWNLOAD_NEW_VERSION_CONFIRM"));
        return sb.toString();
    }

    // 移动网络下下载文案
    final String downloadTipOnMobileNet() {
        // Just the localized mobile-network tip, starting from an empty string.
        String mobileNet = "";
        mobileNet += mPlugin.getString("apk_update_download_tip");
        return mobileNet;
    }

    /**
     * Install prompt for the appUpdate chain: for a forced update the negative button reads EXIT
     * and quits the app, otherwise it reads cancel and just dismisses.
     */
    final void showInstallDialog(final UpdateInfo info, final String filePath) {

        final Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                builder.setTitle(mPlugin.getString("TIPS"));
                builder.setMessage(mPlugin.getString("install_tips"));
                builder.setPositiveButton(mPlugin.getString("action_install"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ContextUtil.installPackage(mPlugin.getApplicationContext(), new File(filePath));
                    }
                });
                builder.setNegativeButton(mPlugin.getString(info.is_force ? "EXIT" : "cancel"),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (info.is_force) {
                                    IdsZenvidexCache.get().destroyActivitiesAndExit(-1);
                                }
                            }
                        });
                try {
                    // Any exception from show() is swallowed, with a stack trace only in debug
                    // builds, and no dialog appears.
                    builder.show();
                } catch (Exception e) {
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        });
    }

    /**
     * Checks whether the named class can be loaded by this class's loader without initializing it;
     * any Throwable, such as ClassNotFoundException or a linkage error, logs an error and returns
     * false.
     */
    private boolean dlogIsEnable() {
        try {
            Class.forName("com.calbedex.v2.CalbeDexV2API", false, CheckCallbackImpl.class.getClassLoader());
            return true;
        } catch (Throwable e) {
            LogUtil.e(TAG, "dlog jar is no found!");
            return false;
        }
    }
}
