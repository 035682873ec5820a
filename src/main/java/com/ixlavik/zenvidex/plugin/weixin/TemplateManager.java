/*
 * Fetches share templates and share icons from the server, caches them in a private
 * SharedPreferences file and on the SD root directory, and reports results to PluginResultHandler
 * callbacks. One eager singleton holds the shared state: the preferences, templateMsg, the loading
 * dialog and the static icon paths. initServerWeChatMsgTemplate refreshes the single template when
 * it is missing or expired and then downloads the icon on a pool thread.
 * getRedpackageShareTemplate does a blocking request on the pool, downloads the icon and falls
 * back to the app icon from copyLocal2SD. getShareTemplate serves the separate multi-template
 * cache or requests it again. Dialog, toast and onCallBack work is posted to the main looper, and
 * each request path that shows the dialog also dismisses it.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.plugin.weixin.share.ShareRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TemplateManager
 * 模板的获取和缓存
 */
public class TemplateManager {

    private static final String TAG = "TemplateManager";

    // 临时icon文件
    static final String WECHAT_SHARE_ICON = IdsZenvidexCache.get().getApplicationContext().getPackageName() + "_share_icon";
    /**
     * The "1_" prefix matches the file name that checkShareIcon builds for shareType 1, which is
     * also where initServerWeChatMsgTemplate downloads its icon, so all three refer to one file.
     */
    public static String curShareIcon = IdsZenvidexConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_SHARE_ICON;

    // 临时的红包icon文件
    static final String WECHAT_RED_SHARE_ICON = IdsZenvidexCache.get().getApplicationContext().getPackageName() + "_red_share_icon";
    /**
     * getRedpackageShareTemplate reassigns this, either to the type-specific red icon file or to
     * the default icon copied by copyLocal2SD.
     */
    public static String curRedShareIcon = IdsZenvidexConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_RED_SHARE_ICON;

    // 默认icon文件
    private static final String WECHAT_SHARE_DEFAULT_ICON = IdsZenvidexCache.get().getApplicationContext().getPackageName() + "_share_default_icon";
    /**
     * Created eagerly. The static initializers above call
     * IdsZenvidexCache.get().getApplicationContext(), so that cache must already return a context
     * when this class is first loaded.
     */
    private static TemplateManager manager = new TemplateManager();
    /**
     * Used for the dialog and toast posts. mHandler below also targets the main looper but serves
     * only onCallBack.
     */
    private final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Raw JSON body of the last accepted server response, or the cached copy from
     * "wechat_template". It is null until initServerWeChatMsgTemplate runs and finds or fetches a
     * template.
     */
    String templateMsg;
    SharedPreferences mSharedPreferences;
    /**
     * Keys of the multi-template cache, kept apart from the "wechat_template"/"time" pair used by
     * initServerWeChatMsgTemplate.
     */
    private final String KEY_TEMPLATE = "wechat_template_list";
    private final String KEY_TEMPLATE_CACHE_TIME = "wechat_template_list_cache_time";
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the most recently shown dialog. It is written and read only inside runnables on
     * the main looper.
     */
    ProgressDialog loadingDialog;

    private TemplateManager() {
        mSharedPreferences = IdsZenvidexCache.get().getApplicationContext().getSharedPreferences("dgc_wechat_template", Context.MODE_PRIVATE);
    }

    /**
     * Returns the same instance on every call.
     */
    public static TemplateManager newInstance() {
        return manager;
    }

    public String getTemplateMsg() {
        return templateMsg;
    }

    private static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int i;
        while ((i = in.read()) != -1) {
            buffer.write(i);
        }

        return buffer.toString();
    }

    /**
     * ProgressDialog must be created on the UI thread, so the work is posted. A null activity is
     * logged and loadingDialog keeps its old value.
     */
    private void showLoadingDialog(final Activity activity) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("stst", "context:" + activity + "   :16973841");
                if (activity != null) {
                    loadingDialog = ProgressDialog.show(activity, null, "正在加载中，请稍候...");
                } else {
                    Log.e(TAG, "showLoadingDialog activity is empty");
                }
            }
        });
    }

    /**
     * Posted through the same handler as showLoadingDialog. Because a looper runs posts in order,
     * a dismiss queued after a show runs after the dialog exists.
     */
    final void dissmissLoadingDialog() {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取后台的微信消息模板
     */
    public void initServerWeChatMsgTemplate() {

        templateMsg = mSharedPreferences.getString("wechat_template", null);
        long time = System.currentTimeMillis();
        // A missing timestamp defaults to the current time, so its age is 0. With templateMsg also
        // null, the request below still fires.
        long date = mSharedPreferences.getLong("time", time);
        LogUtil.d(TAG, "本地缓存微信模板:" + templateMsg + ":" + date);

        // The server value is in seconds. For example, "3600" gives 3,600,000 ms. An empty or
        // unparsable value keeps the default of 86,400,000 ms (24 hours).
        String cacheTimeOut = (String) IdsZenvidexCache.get().get("wechat_share_cache_timeout");
        long timeOut = 86400000L;
        if (!TextUtils.isEmpty(cacheTimeOut)) {

            try {
                long ms = Long.parseLong(cacheTimeOut);
                timeOut = ms * 1000;
            } catch (Exception e) {
            }
        }
        // Refreshes when nothing is cached or the cache is at least timeOut old. For example, a
        // template saved 25 hours ago with the default timeout is fetched again.
        if (templateMsg == null || (time - date >= timeOut)) {

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("consume_key", IdsZenvidexCache.get().getConsumerKey());
            params.put("channel_id", IdsZenvidexCache.get().getChannelId());
            // The signature is computed before "sign" is added to the map, so it covers only
            // consume_key and channel_id.
            String sign = SignUtils.signed(params);
            params.put("sign", sign);
            RequestExecutor.makeRequestInBackground("GET", "sns/wechat_share_config", params, RequestExecutor.FLAG_CUSTOM_AGENT, null, new RequestCallback() {
                @Override
                public void onSuccess(Object result) {

                    JsonParser op = new JsonParser();
                    // The top-level body must be a JSON object. The whole body, not just "result",
                    // is stored as templateMsg.
                    JsonObject data = (JsonObject) op.parse(result.toString());
                    if (data != null) {
                        if (data.has("result")) {
                            JsonObject resultObj = (JsonObject) data.get("result");
                            if (resultObj != null) {

                                templateMsg = result.toString();
                                // commit writes the template and its timestamp in one synchronous
                                // edit, so "time" always describes the stored body.
                                // downloadShareIcon later compares against that same timestamp.
                                mSharedPreferences.edit().putString("wechat_template", templateMsg).putLong("time", System.currentTimeMillis()).commit();
                                LogUtil.d(TAG, "从服务器获取微信模板:" + templateMsg);
                                // 下载朋友圈的icon文件
                                final String json = result.toString();
                                // downloadShareIcon makes a blocking bitmap request, so it runs on
                                // the shared pool instead of the callback thread.
                                RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Type 1 selects wt_friends.img_url, and the bitmap is
                                        // written to the "1_" file that curShareIcon points to.
                                        downloadShareIcon(IdsZenvidexConfig.SDCARD_ROOT_DIR + "1_" + WECHAT_SHARE_ICON, getImgPath(1, json));
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFail(ServerError error) {
                    LogUtil.i(TAG, "wechat_share_config error: " + error.toString());
                }
            });
        }
    }

    /**
     * @param type 朋友圈:1,对话:2
     */
    public String getImgPath(int type, String json) {

        try {
            // The path is result → wt_friends (type 1) or wt_session (any other type) → img_url. A
            // missing object throws, the exception is caught, and the method returns null. A
            // missing img_url yields "" from optString. Callers treat both null and blank as no
            // URL.
            JSONObject jsonData = new JSONObject(json).optJSONObject("result");
            JSONObject jsonObject;
            if (type == 1) {
                jsonObject = jsonData.optJSONObject("wt_friends");
            } else {
                jsonObject = jsonData.optJSONObject("wt_session");
            }
            return jsonObject.optString("img_url");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检测ICON
     */
    public void checkShareIcon(int shareType, String urlPath, PluginResultHandler handler) {

        // There is one file per shareType. For example, shareType 2 gives SDCARD_ROOT_DIR + "2_" +
        // package name + "_share_icon".
        final File file = new File(IdsZenvidexConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_SHARE_ICON);

        long time = System.currentTimeMillis();
        // Age is measured from "red_time". When that value is absent it defaults to now, which
        // counts as fresh, so only the existence of the file decides.
        long date = mSharedPreferences.getLong("red_time", time);
        try {

            String cacheTimeOut = (String) IdsZenvidexCache.get().get("wechat_share_cache_timeout");
            // The default is 7,200,000 ms (2 hours). It can be overridden in seconds by the same
            // cache key as above.
            long timeOut = 7200000L;
            if (!TextUtils.isEmpty(cacheTimeOut)) {

                try {
                    long ms = Long.parseLong(cacheTimeOut);
                    timeOut = ms * 1000;
                } catch (Exception e) {
                }
            }
            // 读缓存
            if (!file.exists() || (time - date >= timeOut)) {

                LogUtil.d(TAG, "缓存过期，从服务器摘取ICON：" + file.getAbsolutePath());
                // A null or blank URL reports ERROR right away, and no request is made.
                if (urlPath == null || "".equals(urlPath.trim())) {
                    if (handler != null) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                    }
                    return;
                }
                // The bitmap is fetched asynchronously. Each outcome (null bitmap, write success,
                // exception, server failure) reports once to the handler if one is given.
                RequestExecutor.makeBitmapRequestInBackground(urlPath, new RequestCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        try {
                            Bitmap b = (Bitmap) result;
                            if (b == null) {
                                if (handler != null) {
                                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                                }
                                return;
                            }

                            if (file != null && file.exists()) {
                                file.delete();
                            }

                            FileOutputStream out = new FileOutputStream(file);
                            // Saved as PNG, which is lossless, so the quality value has no effect
                            // on the output.
                            b.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            if (handler != null) {
                                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (handler != null) {
                                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                            }
                        }
                    }

                    @Override
                    public void onFail(ServerError error) {
                        if (handler != null) {
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
                        }
                    }
                });
            } else {
                LogUtil.d(TAG, "存在缓存ICON");
                if (handler != null) {
                    handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            }
        }
    }

    /**
     * 下载Icon图标到本地
     *
     * @param local
     * @param urlPath
     */
    final void downloadShareIcon(String local, String urlPath) {

        final File file = new File(local);

        long time = System.currentTimeMillis();
        // Age is measured from the template's "time", so the freshness of the icon follows the
        // last template save rather than "red_time".
        long date = mSharedPreferences.getLong("time", time);
        try {

            String cacheTimeOut = (String) IdsZenvidexCache.get().get("wechat_share_cache_timeout");
            long timeOut = 86400000L;
            if (!TextUtils.isEmpty(cacheTimeOut)) {

                try {
                    long ms = Long.parseLong(cacheTimeOut);
                    timeOut = ms * 1000;
                } catch (Exception e) {
                }
            }
            // 读缓存
            if (!file.exists() || file.lastModified() < date || (time - date >= timeOut)) {

                LogUtil.d(TAG, "缓存过期，从服务器摘取ICON：" + local);
                // Returns silently with no URL. getRedpackageShareTemplate then detects the
                // missing file and uses the default icon.
                if (urlPath == null || "".equals(urlPath.trim())) {
                    return;
                }

                // This is a blocking call. Both callers in this class invoke the method from a
                // RequestExecutor pool thread.
                Bitmap b = (Bitmap) RequestExecutor.makeBitmapRequest(urlPath);
                if (b != null) {

                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // Saved as JPEG, unlike the PNG written by checkShareIcon, so any transparency
                    // in the source becomes opaque.
                    b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();
                }
            } else {
                LogUtil.d(TAG, "存在缓存ICON");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将应用默认图标保存到本地
     */
    final String copyLocal2SD() {

        LogUtil.d(TAG, "获取apk默认ICON");
        // A fixed path with no shareType prefix, so every caller overwrites and reuses the same
        // file.
        String filePath = IdsZenvidexConfig.SDCARD_ROOT_DIR + WECHAT_SHARE_DEFAULT_ICON;
        File file = new File(filePath);

        PackageManager pm = IdsZenvidexCache.get().getApplicationContext().getPackageManager();

        List<PackageInfo> appsList = null;
        try {
            // getInstalledPackages(0) is called by reflection. If that fails, appsList stays null,
            // no file is written, and the path is still returned.
            appsList = (List<PackageInfo>) PackageManager.class.getMethod("getInstalledPackages", int.class).invoke(pm, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable d = null;
        if (appsList != null) {
            String spackageName = IdsZenvidexCache.get().getApplicationContext().getPackageName();
            // A linear scan for this app's own package. The loop keeps going after a match, so d
            // ends up as the last match.
            for (int i = 0; i < appsList.size(); i++) {
                PackageInfo item = appsList.get(i);
                if (item.packageName.equals(spackageName)) {
                    d = item.applicationInfo.loadIcon(IdsZenvidexCache.get().getApplicationContext().getPackageManager());
                }
            }

            try {
                if (file.exists()) {
                    file.delete();
                }

                // the icon drawn into a bitmap: an adaptive or vector icon has no bitmap of its own
                Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                // The bounds match the bitmap size, so the drawable fills the whole canvas.
                d.setBounds(0, 0, b.getWidth(), b.getHeight());
                d.draw(new Canvas(b));
                FileOutputStream out = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The path is returned whether or not the file was actually written.
        return filePath;
    }

    /**
     * Posted so that callers on worker threads can show a toast on the main looper.
     */
    public void toast(final String msg) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(IdsZenvidexCache.get().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取红包分享模板
     *
     * @param shareType
     * @param redbagNum
     * @param handler
     */
    public void getRedpackageShareTemplate(final int shareType, final int redbagNum, final PluginResultHandler handler) {

        LogUtil.d(TAG, "从服务器摘取红包模板");
        // The current activity may be null. showLoadingDialog then logs the case and shows no
        // dialog.
        Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        showLoadingDialog(activity);

        // makeBlockRequest blocks, so the whole exchange runs on the shared pool.
        RequestExecutor.getThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("consume_key", IdsZenvidexCache.get().getConsumerKey());
                params.put("channel_id", IdsZenvidexCache.get().getChannelId());
                // These red-bag parameters are added before signing, so the signature covers them
                // together with the key and channel.
                params.put("is_red_bag", true);
                params.put("red_bag_num", redbagNum);
                String sign = SignUtils.signed(params);
                params.put("sign", sign);
                // A null result or a ServerError instance is treated as failure. Any other object
                // is parsed as the response body.
                Object obj = RequestExecutor.makeBlockRequest("GET", "sns/wechat_share_config", params, RequestExecutor.FLAG_CUSTOM_AGENT, null);
                if (obj != null && !(obj instanceof ServerError)) {

                    try {
                        JsonParser op = new JsonParser();
                        JsonObject data = (JsonObject) op.parse(obj.toString());
                        if (data != null) {
                            if (data.has("result")) {
                                JsonObject resultObj = (JsonObject) data.get("result");
                                if (resultObj != null) {

                                    // 下载分享的icon文件
                                    final String json = obj.toString();
                                    // The URL comes from wt_friends for shareType 1, otherwise
                                    // from wt_session. The file name carries the shareType prefix.
                                    downloadShareIcon(IdsZenvidexConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_RED_SHARE_ICON, getImgPath(shareType, json));
                                    File file = new File(IdsZenvidexConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_RED_SHARE_ICON);
                                    // A missing file means the download was skipped or failed. In
                                    // that case the app's own icon becomes the share icon.
                                    if (!file.exists()) {
                                        curRedShareIcon = copyLocal2SD();
                                    } else {
                                        curRedShareIcon = IdsZenvidexConfig.SDCARD_ROOT_DIR + shareType + "_" + WECHAT_RED_SHARE_ICON;
                                    }
                                    // The dialog is dismissed before the handler is called. The
                                    // handler runs directly on this pool thread, not through
                                    // onCallBack.
                                    dissmissLoadingDialog();

                                    if (handler != null) {
                                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, json));
                                    }
                                    return;
                                }
                            }
                        }
                        // Reached when the body has no "result" object. The failure message is
                        // passed in the result.
                        dissmissLoadingDialog();
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "分享失败"));
                    } catch (Exception e) {
                        dissmissLoadingDialog();
                        e.printStackTrace();
                        if (handler != null) {
                            handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "分享失败"));
                        }
                    }
                } else {
                    // Covers both a null result and a ServerError. Only a non-null result is
                    // logged.
                    dissmissLoadingDialog();

                    if (obj != null) {
                        LogUtil.i(TAG, "sendWXMessage on fail: " + obj.toString());
                    }
                    if (handler != null) {
                        handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "分享失败"));
                    }
                }
            }
        });

    }

    /**
     * 从服务器获取微信分享的模板
     */
    public void getShareTemplateByServer(int shareType, PluginResultHandler handler) {

        LogUtil.d(TAG, "从服务器摘取模板");
        // The dialog is shown only when there is a current activity.
        Activity activity = IdsZenvidexCache.get().getCurrentActivity();
        if (activity != null) {
            showLoadingDialog(activity);
        }

        // The request runs on the shared pool, not on the caller's thread.
        RequestExecutor.getThreadPoolExecutor().execute(new ShareTemplateTask(this, shareType, handler));
    }

    /**
     * 获取微信分享模板
     *
     * @param shareKey
     * @param handler
     */
    public void getShareTemplate(String shareKey, PluginResultHandler handler) {

        // The cache is used only if it parses as a JSON object and is less than 86,400,000 ms (24
        // hours) old. A missing timestamp defaults to 0, so it always counts as expired.
        String cacheTemplates = mSharedPreferences.getString(KEY_TEMPLATE, null);
        long date = mSharedPreferences.getLong(KEY_TEMPLATE_CACHE_TIME, 0);
        long curTime = System.currentTimeMillis();

        if (checkJson(cacheTemplates) && (curTime - date < 86400000L)) {

            // If no template matches the key, this is null, and the result still carries OK
            // status.
            ShareRequest template = getTemplateByTag(shareKey, cacheTemplates);
            onCallBack(handler, new PluginResult(PluginResult.Status.OK, template));

        } else {
            // 请求
            requestTemplates(new ShareTemplateCallback(this, shareKey, handler));
        }
    }

    /**
     * "result" is read as a string holding a JSON array, which Gson turns into ShareRequest
     * objects. The first one whose text equals tag, ignoring case, is returned. Any parse error
     * returns null.
     */
    final ShareRequest getTemplateByTag(String tag, String json) {

        try {
            JSONObject obj = new JSONObject(json);
            String result = obj.getString("result");
            Gson gson = new Gson();
            List<ShareRequest> templates = (List<ShareRequest>) gson.fromJson(result, new TemplateListType(this).getType());
            for (ShareRequest s : templates) {
                if (s.text.equalsIgnoreCase(tag)) {
                    return s;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns true only when the text parses as a JSON object. Any exception gives false.
     */
    private boolean checkJson(String json) {

        try {
            JSONObject obj = new JSONObject(json);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void requestTemplates(RequestCallback callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("consume_key", IdsZenvidexCache.get().getConsumerKey());
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        // Unlike the other requests, no "sign" parameter is added here. The response goes straight
        // to the given callback.
        RequestExecutor.makeRequestInBackground("GET", "Weixin/wechat_share_config_multi", params, 257, null, callback);
    }

    /**
     * Posted to the main looper, so the handler always runs on the UI thread whatever thread
     * produced the result. A null handler is ignored.
     */
    final void onCallBack(final PluginResultHandler handler, final PluginResult result) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onHandlePluginResult(result);
                }
            }
        });
    }
}
