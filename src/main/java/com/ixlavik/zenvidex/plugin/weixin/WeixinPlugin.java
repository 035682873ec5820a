/*
 * Connects the app's plugin framework to the Weixin SDK for login and sharing. init must run
 * first: it registers one process-wide IWXAPI in the static mApi, guarded by sHasInited, and
 * builds the static resource manager that supplies strings and drawables; most paths dereference
 * these without a null check. Share requests arrive as maps, template ids or template names,
 * become a data map, and sendWeixinMessage(HashMap, cb) validates that map into a ShareMessage and
 * sends it through a text, image, webpage or app-data sender. Login calls go to the WeixinLogin
 * singleton, and errors return through onCallBack.
 */
package com.ixlavik.zenvidex.plugin.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.UserModuleInterface;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinAbstract;
import com.ixlavik.zenvidex.lib.json.tree.JsonTreeObject;
import com.ixlavik.zenvidex.lib.json.tree.JsonTreeParser;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ProguardMethod;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResourceManager;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.UDIDUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;
import com.ixlavik.zenvidex.plugin.weixin.share.ShareMessage;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinPlugin extends WeixinAbstract implements UserModuleInterface, ProguardMethod{

    /**
     * Lowest getWXAppSupportAPI() value that permits the timeline scene; both
     * sendWeixinMessage(HashMap, cb) and isWeixinTimelineSupported compare the installed client
     * against it.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * These limits are checked with String.length(), so they count chars; a title, description or
     * text that exceeds them throws a RuntimeException instead of reaching the callback.
     */
    private static final int TITLE_MAX_LENGTH           = 512;
    private static final int DESCRIPTION_MAX_LENGTH     = 1024;
    private static final int TEXT_MAX_LENGTH            = 10 * 1024;

    private static final String TAG = "WeixinPlugin";

    /**
     * Static, so every instance shares it and each init call replaces it; getString and
     * getResourceManager read it, and getString throws NullPointerException if init has not run.
     */
    protected static ResourceManager mResourceManager = null;

    /**
     * Set by init and later passed to WeixinConfig when getServerWeixinMsgTemplate falls back to
     * the bundled template.
     */
    private Activity mContext;
    /**
     * Shared by all instances and overwritten only when a share is started with a non-null
     * handler, so it always holds the most recent such handler.
     */
    protected static PluginResultHandler mCb; // 分享结果回调
    /**
     * Created once by registerToWeixin; until init succeeds it is null and isWXAppInstalled, login
     * and the share methods throw NullPointerException.
     */
    private static IWXAPI mApi;
    /**
     * Makes SDK registration and WeixinLogin.init happen once per process, even when init is later
     * called again with another Activity.
     */
    private static boolean sHasInited = false;
    /**
     * Returned by getLoginType and also used as the template type for session shares; MSDK_TYPE +
     * 1, which is 6, selects the timeline template.
     */
    private static final int MSDK_TYPE = 5;
    /**
     * Optional; when set, showLoginView opens its loading bar, and login and sendWeixinMessage
     * close it when the Weixin client is missing.
     */
    private Plugin mParentPlugin = null;//父plugin实现。

    public WeixinPlugin() {
    }
    public WeixinPlugin(Plugin parentPlugin) {
        mParentPlugin = parentPlugin;
    }

    @Deprecated
    public String getServerWeixinMsgTemplate(int type) {
        // Templates are cached under "weixin" for type 5 and under "friends" for every other type,
        // but both keys share one "time" stamp, so refreshing one type also resets the age of the
        // other.
        SharedPreferences dgcSdkSP = IdsZenvidexCache.get().getApplicationContext().getSharedPreferences("dgc_sms_template", Context.MODE_PRIVATE);
        String weixinMsgTemplate = null;
        if(type == MSDK_TYPE){
            weixinMsgTemplate = dgcSdkSP.getString("weixin", null);
        }else{
            weixinMsgTemplate = dgcSdkSP.getString("friends", null);
        }
        long curTime = System.currentTimeMillis();
        // A missing stamp defaults to the current time, which makes the age zero; then only a
        // missing template forces a server fetch.
        long preTime = dgcSdkSP.getLong("time", curTime);
        LogUtil.d(TAG, "本地缓存微信模板:"+weixinMsgTemplate+":"+preTime);
        // 2*24*60*60*1000 is 172,800,000 ms, or two days. For example, a template cached 49 hours
        // ago is refetched, while one cached 47 hours ago is returned as is.
        if(weixinMsgTemplate == null || curTime - preTime>=2*24*60*60*1000){
            String gameId = (String) IdsZenvidexCache.get().get("Gameid");
            String channelId = IdsZenvidexCache.get().getChannelId();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("gid", gameId);
            params.put("cid", channelId);
            params.put("type", type);
            // The sign is computed over gid, cid and type before the "sign" key itself is added to
            // the map.
            params.put("sign",SignUtils.signed(params));
            Object obj = RequestExecutor.makeBlockRequest("GET", "get_weixin_template", params, 285212929,null, 5000);

            // A null result or a ServerError goes to the WeixinConfig fallback in the else branch.
            // A stale cached template is then replaced by that fallback rather than returned.
            if(obj!=null && !(obj instanceof ServerError)){
                JsonTreeParser jpf = new JsonTreeParser();
                JsonTreeObject json = (JsonTreeObject) jpf.parse(obj.toString());
                // A reply counts only when data.weixin_msg exists and is not blank. The whole data
                // object is stored, because sendSnsWeixinMessage later reads weixin_title,
                // weixin_msg and weixin_msg_url from it.
                if(json!=null && json.has("data") && ((JsonTreeObject) json.get("data")).get("weixin_msg")!=null && !"".equals(((JsonTreeObject) json.get("data")).get("weixin_msg").getAsString().trim())){
                    weixinMsgTemplate = json.get("data").toString();
                    if(type == MSDK_TYPE){
                        dgcSdkSP.edit().putString("weixin", weixinMsgTemplate).putLong("time", System.currentTimeMillis()).commit();
                    }else{
                        dgcSdkSP.edit().putString("friends", weixinMsgTemplate).putLong("time", System.currentTimeMillis()).commit();
                    }
                    LogUtil.d(TAG, "从服务器获取微信模板:"+weixinMsgTemplate);
                }else {
                    // The fallback is not written to preferences, so the next call tries the
                    // server again.
                    WeixinConfig config = WeixinConfig.newInsance(mContext);
                    weixinMsgTemplate = config.getMsgcontent(type);
                    LogUtil.i(TAG, "获取本地代码模板"+weixinMsgTemplate);
                }
            }else{
                LogUtil.i(TAG, "getServerWeixinMsgTemplate error: "+obj);
                WeixinConfig config = WeixinConfig.newInsance(mContext);
                weixinMsgTemplate = config.getMsgcontent(type);
            }
        }
        return weixinMsgTemplate;
    }


    @Override
    public boolean isWXAppInstalled() {
        // Throws NullPointerException before init has created mApi.
        return mApi.isWXAppInstalled();
    }

    /**
     * Posts the result as a ShareResultTask to the activity's UI thread; when the activity is
     * null, the result is dropped.
     */
    protected static void onShareResult(Activity activity,final PluginResult res) {
        if (activity != null) {
            activity.runOnUiThread(new ShareResultTask(res));
        }
    }

    @Override
    @Deprecated
    public void sendWeixinMessage(final PluginResultHandler cb) {
        // Checks run in this order: SDK class present, network connected, event report, client
        // installed. Only when all pass is the ShareDialog shown on the current activity.
        if (!isEnabled()) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "libammsdk.jar not found"));
            return;
        }

        if (!ContextUtil.isNetworkConnected(IdsZenvidexCache
                .get().getApplicationContext())) {
            super.makeToast(getString("weixin_share_network_error"));
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
        // Reported before the install check, so the count includes attempts made while the client
        // is missing.
        CalbeDexAPI.onActionReportEvent(120063);//微信分享次数
        if (!mApi.isWXAppInstalled()) {
            super.makeToast(getString("weixin_share_install_weixin_client"));
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            return;
        }
        Activity mAct = IdsZenvidexCache.get().getCurrentActivity();
        new ShareDialog(this,mAct, mResourceManager, cb).show();
    }

    @Override
    public void getWXUserInfo(final PluginResultHandler cb) {
        WeixinLogin.getInstance().getWXUserInfo(cb);
    }

    @Override
    public void getWeixinLoginAccessToken(PluginResultHandler cb) {

    }

    /**
     * Turns a login payload into a request path for the caller and does not send any request
     * itself. All six keys are required: getString throws for a missing key, and the handler then
     * receives ERROR with no path.
     */
    final void requestIdsOauth(String msg, final PluginResultHandler cb) {
        String pf = "";
        String openid = "";
        String openkey = "";
        String platform = "";
        String pfkey = "";
        String pay_token = "";
        try {
            JSONObject jsonObject = new JSONObject(msg);
            pf = jsonObject.getString("pf");
            openid = jsonObject.getString("openid");
            openkey = jsonObject.getString("openkey");
            platform = jsonObject.getString("platform");
            pfkey = jsonObject.getString("pfkey");
            pay_token = jsonObject.getString("pay_token");
            LogUtil.d(TAG, "requestIdsOauth() pf:" + pf);
        } catch (Exception e) {
            Log.d(TAG, "Json exception at requestIdsOauth:" + e);
            if (cb != null) {
                cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            }
            return;
        }

        Context context = IdsZenvidexCache.get().getApplicationContext();
        String udid = ContextUtil.getUUID(context);
        String nudid = UDIDUtil.getUdid(context);
        String channelId = IdsZenvidexCache.get().getChannelId();
        String imei = ContextUtil.getIMEI(context);
        LogUtil.d(TAG, "pf/openid/" + pf + "/" + openid);

        // The values are appended in the order shown; for example openid "abc" yields
        // "...&openid=abc&openkey=...".
        StringBuffer sb = new StringBuffer("sns/ios/ysdkLogin?");
        sb.append("udid=").append(udid)
                .append("&nudid=").append(nudid)
                .append("&imei=").append(imei)
                .append("&channel_id=").append(channelId)
                .append("&openid=").append(openid)
                .append("&openkey=").append(openkey)
                .append("&platform=").append(platform)
                .append("&pf=").append(pf).append("&pf_key=").append(pfkey)
                .append("&paytoken=").append(pay_token);
        final String path = sb.toString();
        Map<String, Object> data = new HashMap<>();
        data.put("path", path);
        data.put("login_platform", "weixin");
        // The OK result carries the built path under "path" together with login_platform "weixin";
        // with a null handler the work is discarded.
        if (cb != null) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, data));
        }

    }
    @Override
    public void loginWithLocalRecord(PluginResultHandler pluginResultHandler) {
        // The caller's handler is wrapped so that LocalRecordLoginHandler can work with this
        // plugin before the caller sees the outcome.
        WeixinLogin.getInstance().loginWithLocalRecord(new LocalRecordLoginHandler(this, pluginResultHandler));
    }

    public void logout(Context context, PluginResultHandler cb) {
        WeixinLogin.getInstance().logout(context, cb);
    }

    @Override
    public void login(Activity activity, String data, final PluginResultHandler cb) {
        if (!mApi.isWXAppInstalled()) {
            if (mParentPlugin != null) {
                mParentPlugin.closeLoadingBar();
            }
            if (cb == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                Toast.makeText(activity, getString("weixin_share_install_weixin_client"), Toast.LENGTH_LONG).show();
                onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_install_weixin_client")));
            }
            return;

        }
        // Only this path leaves any loading bar opened by showLoginView to WeixinLoginHandler.
        WeixinLogin.getInstance().login(new WeixinLoginHandler(this, cb));
    }

    @Deprecated
    public void sendSnsWeixinMessage(final PluginResultHandler cb,
                                     final int shareType) {
        String title = "";
        String desc = "";
        String weixinUrl = "";
        try {
            String template;
            // shareType 1 asks for template type 6 (timeline); every other value asks for type 5
            // (session).
            if(shareType == 1){
                template = getServerWeixinMsgTemplate(MSDK_TYPE+1);
            }else{
                template = getServerWeixinMsgTemplate(MSDK_TYPE);
            }
            LogUtil.d(TAG, "最终获取微信模板："+template);
            JsonTreeParser jpf = new JsonTreeParser();
            JsonTreeObject json = (JsonTreeObject) jpf.parse(template);
            // A missing key makes get return null, so getAsString throws; the catch then reports
            // ERROR and nothing is sent.
            title = json.get("weixin_title").getAsString();
            desc = json.get("weixin_msg").getAsString();
            weixinUrl = json.get("weixin_msg_url").getAsString();
        } catch (Exception e) {
            cb.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
            e.printStackTrace();
            return;
        }
        HashMap<String, Object> weixinData = new HashMap<String, Object>();
        weixinData.put("title", title);
        weixinData.put("desc", desc);
        weixinData.put("msg_type", WeixinMessage.TYPE_WEB_URL);
        if(shareType == 1){
            weixinData.put("share_type", WeixinMessage.SHARE_TYPE_TIMELINE);
        }else{
            weixinData.put("share_type", WeixinMessage.SHARE_TYPE_FRIENDS);
        }
        weixinData.put("web_url", weixinUrl);

        // The icon is optional: without it the map has no "imageBYTE" and the webpage share goes
        // out without a thumbnail.
        Drawable drawable = mResourceManager.getDrawable("dgc_weixin_share_icon.png");
        if (drawable != null) {
            weixinData.put("imageBYTE", WeixinUtils.bitmapToByteArray(WeixinUtils.drawableToBitmap(drawable), true));
        } else
            LogUtil.e(TAG, "weixin plugin dgc_weixin_share_icon.png is empty!");

        sendWeixinMessage(weixinData, cb);
        // Runs whether or not the send succeeded, because sendWeixinMessage reports failures
        // through the callback and does not return a status.
        inviteRewardGot();
    }

    @Deprecated
    private void inviteRewardGot() {
        // Fetches server time in the background; InviteRewardTimeCallback receives this plugin and
        // the reply.
        RequestExecutor.makeRequestInBackground("GET", "get_server_time", null,
                0, null, new InviteRewardTimeCallback(this));
    }

    @Deprecated
    final void sendRewardsGotBroadcast(int shareCount) {
        LogUtil.d("weixin", "发送微信份数：" + shareCount);
        // The action is the application package name plus ".REWARDS.ACTION", so each host app gets
        // its own action string.
        Intent intent = new Intent(IdsZenvidexCache.get().getApplicationContext().getPackageName() + ".REWARDS.ACTION");
        Bundle extras = new Bundle();
        extras.putInt("data", shareCount);
        extras.putInt("type", 1);// 生成sign使用
        extras.putLong("time", System.currentTimeMillis());// 生成sign使用
        // The md5 key joins the extras only so that SignUtils can include it in the signature; it
        // is removed again before sending, so receivers get data, type, time and sign but not the
        // key.
        String key = ContextUtil.md5Sign(IdsZenvidexCache.get().getApplicationContext());// 生成sign使用
        extras.putString("key", key);// 生成sign使用
        String sign = SignUtils.signed(extras);// 生成sign使用
        extras.remove("key");
        extras.putString("sign", sign);
        intent.putExtras(extras);
        IdsZenvidexCache.get().getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void sendWeixinMessage(HashMap<String, Object> data, PluginResultHandler cb) {
        LogUtil.d(TAG, "===> sendWeixinMessage data:" + data.toString());
        // Guards run in this order: client installed, SDK class, server reachable, client
        // installed again, data non-null, length limits, timeline version, msgType. Every failure
        // except the throwing ones returns early.
        if (!mApi.isWXAppInstalled()) {
            if (mParentPlugin != null) {
                mParentPlugin.closeLoadingBar();
            }
            if (cb == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                super.makeToast(getString("weixin_share_install_weixin_client"));
                onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_install_weixin_client")));
            }
            return;

        }

        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
            return;
        }
        Context context = IdsZenvidexCache.get().getApplicationContext();
        // With a null context the reachability check is skipped and sending continues.
        if (context != null && !ContextUtil.isServerReachable(context)) {
            if (cb == null) {
                super.makeToast(getString("weixin_share_network_error"));
            } else {
                onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_network_error")));
            }
            return;
        }

        if (!mApi.isWXAppInstalled()) {
            if (cb == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_install_weixin_client")));
            }
            return;
        }

        if (data == null) {
            LogUtil.e(TAG, "data is null");

            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
            return;
        }

        // msg_type and share_type must be present as Integers, because a missing value fails
        // unboxing with NullPointerException. The other keys may be absent and stay null.
        ShareMessage msg = new ShareMessage();

        // 微信消息的内容
        msg.msgType = (Integer) data.get("msg_type");
        msg.shareType = (Integer) data.get("share_type");
        msg.msgTitle = (String) data.get("title");
        msg.msgDescription = (String) data.get("desc");
        msg.fieldText = (String) data.get("text");
        msg.thumbData = (byte[]) data.get("imageBYTE");
        msg.fieldWebUrl = (String) data.get("web_url");
        msg.thumbImage = (String) data.get("thumb");
        msg.mediaUrl = (String) data.get("image_url");
        LogUtil.d(TAG, "WeixinMsg:" + msg.toString());

        if (msg.msgTitle != null && msg.msgTitle.length() > TITLE_MAX_LENGTH) {
            throw new RuntimeException("msgTitle length can not bigger than " + TITLE_MAX_LENGTH + "bytes");
        }

        if (msg.msgDescription != null && msg.msgDescription.length() > DESCRIPTION_MAX_LENGTH) {
            throw new RuntimeException("msgDescription length can not bigger than " + DESCRIPTION_MAX_LENGTH + "bytes");
        }

        // share_type 2 is counted as a friend share; any other value, including 1, is counted as a
        // timeline share.
        if (msg.shareType == 2) {
            CalbeDexAPI.onActionReportEvent(160060);	//微信好友分享
        } else {
            CalbeDexAPI.onActionReportEvent(160059);	//微信朋友圈分享
        }

        int currentVersion = mApi.getWXAppSupportAPI();
        LogUtil.d(TAG, "sendWeixinMessage Weixin currentVersion " + currentVersion + ",TIMELINE_SUPPORTED_VERSION " + TIMELINE_SUPPORTED_VERSION);

        // 微信版本是否支持分享到朋友圈
        if (msg.shareType == 1 && currentVersion < TIMELINE_SUPPORTED_VERSION) {
            if (cb == null) {
                super.makeToast(getString("weixin_share_unspported"));
            } else {
                onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_unspported")));
            }
            return;
        }

        // This catches a caller that passes -1 explicitly; an absent value has already failed at
        // the unboxing above.
        if (msg.msgType == -1) {
            throw new RuntimeException("please set msgType!");
        }

        // A null handler leaves the previous mCb in place, so a later share result can still reach
        // an earlier caller's handler.
        if (cb != null) {
            mCb = cb;
        }

        // The app-data sender takes no handler, so that type never reports a send error through
        // onCallBack.
        if (msg.msgType == WeixinMessage.TYPE_TEXT) {
            sendTextToWeixin(msg, cb);
        } else if (msg.msgType == WeixinMessage.TYPE_IMAGE) {
            sendImageToWeixin(msg, cb);
        } else if (msg.msgType == WeixinMessage.TYPE_WEB_URL) {
            sendWebpageUrlToWeixin(msg, cb);
        } else if (msg.msgType == WeixinMessage.TYPE_APP_DATA) {
            sendAppDataToWeixin(msg);
        } else {
            throw new RuntimeException("invalid msgType!");
        }
    }

    @Override
    public String getString(String key) {
        // Looks up keys in the string resources that init registered from
        // zenvidex/weixin/values.xml.
        return mResourceManager.getString(key);
    }

    private void sendAppDataToWeixin(ShareMessage msg) {
        // The description is used twice, as the extension info and as the visible description.
        WXAppExtendObject appdata = new WXAppExtendObject();
        appdata.extInfo = msg.msgDescription;

        WXMediaMessage msgData = new WXMediaMessage();
        // The thumbnail comes from the file path in "thumb", which shareWeiXin fills in; it is
        // scaled with 150 x 150 as the size arguments.
        msgData.setThumbImage(Util.extractThumbNail(msg.thumbImage, 150, 150, true));
        msgData.title = msg.msgTitle;
        msgData.description = msg.msgDescription;
        msgData.mediaObject = appdata;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("appdata");
        req.message = msgData;
        // Scene rule shared by all four senders: shareType 2 goes to a chat session, anything else
        // to the timeline.
        if (msg.shareType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        mApi.sendReq(req);
        LogUtil.d(TAG, "sendAppDataToWeixin success: " + msg.toString());
    }

    public void init(Activity context, Map<String, Object> data) {
        LogUtil.d(TAG, "init反射成功");
        // Without the SDK class it returns before mContext and mResourceManager are set, so later
        // share calls fail there.
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            return;
        }
        LogUtil.d(TAG, "onInitialize");
        mContext = context;
        if (!sHasInited) {
            // Registration must come first, because WeixinLogin.init receives the mApi that
            // registerToWeixin creates, along with the app id and key from the launch params.
            registerToWeixin(context);
            WeixinLogin.getInstance().init(mApi,(String)IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID"),(String)IdsZenvidexCache.get().getParamsValue("WECHAT_APP_KEY"));
            sHasInited = true;
        }
        // Rebuilt on every init call, unlike the once-only registration; the drawable and string
        // paths must be added before commit.
        mResourceManager = new ResourceManager(context);
        mResourceManager.addDrawablePath("zenvidex/weixin", "drawable");
        mResourceManager.addStringPath("zenvidex/weixin", "string", "values.xml");
        mResourceManager.commit();

        LogUtil.e(TAG, "微信libammSDK初始化成功");

    }

    @Override
    protected void onInitialize(Context context) {

    }

    @Override
    public ResourceManager getResourceManager() {
        return mResourceManager;
    }

    private void registerToWeixin(Context context) {

        String appid = (String) IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID");
        LogUtil.d(TAG, "registerToWeixin weixin_app_id: " + appid);
        // The app id comes from the "WECHAT_APP_ID" launch parameter; registerApp is skipped when
        // the factory returns null.
        mApi = WXAPIFactory.createWXAPI(context, appid);
        if (mApi != null)
            mApi.registerApp(appid);
    }

    private void sendTextToWeixin(ShareMessage msg, PluginResultHandler cb) {
        LogUtil.d(TAG, "sendTextToWeixin begin");

        String text = msg.fieldText;
        // Null or empty text is reported as a share failure; text longer than 10,240 chars throws
        // instead.
        if (text == null || text.length() == 0) {
            Log.e(TAG, "invalid fieldText");

            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
            return;
        }

        if (text.length() > TEXT_MAX_LENGTH)
            throw new RuntimeException("fieldText length can not bigger than " + TEXT_MAX_LENGTH + "bytes");

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msgText = new WXMediaMessage();
        msgText.mediaObject = textObj;
        msgText.description = msg.msgDescription;
        msgText.title = msg.msgTitle;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msgText;
        if (msg.shareType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }

        mApi.sendReq(req);
        LogUtil.d(TAG, "sendTextToWeixin success");
    }

    private void sendImageToWeixin(ShareMessage msg, PluginResultHandler cb) {
        LogUtil.d(TAG, "sendImageToWeixin begin");

        // The full image bytes come from the "imageBYTE" entry, and the same bytes are also the
        // source for the thumbnail.
        byte[] image = msg.thumbData;
        if (image == null || image.length == 0) {
            Log.e(TAG, "invalid fieldImage");

            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
            return;
        }

        Log.i(TAG, "image.length:" + image.length);
        WXImageObject imgObj = new WXImageObject(image);
        WXMediaMessage msgImg = new WXMediaMessage();
        msgImg.mediaObject = imgObj;

        // A timeline share that reaches this point already passed the version check, so it is sent
        // without a thumbnail; other scenes get a compressed one.
        if (msg.shareType == 1 && isWeixinTimelineSupported()) {
            msgImg.thumbData = null;
        } else {
            // 设置缩略图。 注意最终压缩过的缩略图大小不得超过32kb。
            Bitmap bmp = ImageCompressor.bytesToBitmap(image);
            long startTime = System.currentTimeMillis();
            LogUtil.d(TAG, "compressImage thumb begin " + startTime);
            // 32*1024 is a 32,768-byte target. If the result is still larger, it is dropped below,
            // so an oversized thumbnail is never attached.
            byte[] thumb = ImageCompressor.compressImage(bmp, 32*1024, 60, 60);
            long eTime = System.currentTimeMillis();
            LogUtil.d(TAG, "compressImage thumb end " + eTime + ", consume " + (eTime - startTime) + "ms");
            if (thumb != null && thumb.length > 32 * 1024) {
                msgImg.thumbData = null;
            } else {
                msgImg.thumbData = thumb;
            }
        }

        msgImg.description = msg.msgDescription;
        msgImg.title = msg.msgTitle;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msgImg;
        if (msg.shareType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        mApi.sendReq(req);
        LogUtil.d(TAG, "sendImageToWeixin success");
    }

    /**
     * Returns null for a null or blank URL or when the download yields no bitmap; otherwise it
     * returns the bitmap encoded by Util.bmpToByteArray.
     */
    public byte[] checkShareImage(String imgUrl) {
        byte[] imageByte = null;
        if (imgUrl != null && !"".equals(imgUrl.trim())) {
            Bitmap bitmap = (Bitmap) RequestExecutor.makeBitmapRequest(imgUrl);
            if (bitmap != null) {
                imageByte = Util.bmpToByteArray(bitmap, true);
                LogUtil.d(TAG, "===>imageByte is not exist:" + imageByte);
            }
        }
        return imageByte;
    }

    private void sendWebpageUrlToWeixin(ShareMessage msg, PluginResultHandler cb) {
        LogUtil.d(TAG, "sendWebpageUrlToWeixin begin");

        if (msg.fieldWebUrl == null) {
            Log.e(TAG, "invalid fieldWebUrl");
            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = msg.fieldWebUrl;
        WXMediaMessage msgWebpage = new WXMediaMessage(webpage);
        msgWebpage.title = msg.msgTitle;
        msgWebpage.description = msg.msgDescription;
        // A non-empty image_url takes priority over imageBYTE, and the image is downloaded on the
        // calling thread; the imageBYTE bytes are used only when no URL is given.
        if (msg.mediaUrl != null && !TextUtils.isEmpty(msg.mediaUrl)) {
            msgWebpage.thumbData = checkShareImage(msg.mediaUrl);
        } else {
            msgWebpage.thumbData = msg.thumbData;
        }
        // Sizes above 32,768 bytes are only logged as errors; the thumbnail is still attached and
        // sent.
        if(msg.thumbData!=null) {
            if (msg.thumbData.length > 32*1024) {
                Log.e(TAG, "image size:" + msg.thumbData.length);
            } else {
                LogUtil.d(TAG, "image size:" + msg.thumbData.length);
            }
        }
        if(msgWebpage.thumbData!=null) {
            if (msgWebpage.thumbData.length > 32*1024) {
                Log.e(TAG, "msg.thumbData size:" + msgWebpage.thumbData.length);
            } else {
                LogUtil.d(TAG, "msg.thumbData size:" + msgWebpage.thumbData.length);
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msgWebpage;
        if (msg.shareType == 2) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        mApi.sendReq(req);

        LogUtil.d(TAG, "sendWebpageUrlToWeixin success");
    }

    private String buildTransaction(final String type) {
        // Joins the type prefix with the current milliseconds, for example "webpage" and 123456
        // give "webpage123456"; two calls in the same millisecond give the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public boolean isWeixinTimelineSupported() {
        // Returns false without the SDK class; otherwise mApi must already exist.
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            return false;
        }

        return mApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
    }

    @Override
    public void sendWeixinMessage(int templateId, Map<String, Object> data,
                                  PluginResultHandler cb) {
        LogUtil.d(TAG, "weixin share ===>10");
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
            return;
        }
        if (!mApi.isWXAppInstalled()) {
            if (cb == null) {
                super.makeToast(getString("weixin_share_install_weixin_client"));
            } else {
                onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_install_weixin_client")));
            }
            return;
        }
        try {

            String weixinMsg = TemplateManager.newInstance().getTemplateMsg();
            if (TextUtils.isEmpty(weixinMsg)) {
                TemplateManager.newInstance().getShareTemplateByServer(templateId,
                        new ServerShareTemplateHandler(this, templateId, data, cb));
            } else {
                LogUtil.d(TAG, "weixin share ===>11");
                try {
                    // The icon path is taken from the cached template, and ShareIconCheckHandler
                    // receives the message so it can continue once the icon is available.
                    TemplateManager.newInstance().checkShareIcon(templateId,
                            TemplateManager.newInstance().getImgPath(templateId, weixinMsg),
                            new ShareIconCheckHandler(this, templateId, weixinMsg, data, cb));
                } catch (Exception e) {
                    e.printStackTrace();
                    onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
        }

    }

    final void shareWeiXin(int templateId, String templateStr, boolean isDefault, Map<String, Object> params,
                           PluginResultHandler cb) throws IOException, JSONException {
        LogUtil.d(TAG, "最终获取微信模板：" + templateStr);
        // The template must contain "result". A missing "result" or a missing
        // wt_friends/wt_session object throws NullPointerException to the caller, outside the
        // declared IOException and JSONException.
        JSONObject jsonObject = new JSONObject(templateStr);
        JSONObject msg = jsonObject.optJSONObject("result");
        JSONObject targetJsonObject = null;
        // templateId 1 selects the timeline block and share type; every other id selects the
        // session block.
        if (templateId == 1) {
            targetJsonObject = msg.optJSONObject("wt_friends");
        } else {
            targetJsonObject = msg.optJSONObject("wt_session");
        }
        String title = targetJsonObject.optString("title");
        String desc = targetJsonObject.optString("text");
        String weixinUrl = targetJsonObject.optString("link");
        targetJsonObject.optString("img_url");
        int msgType = targetJsonObject.optInt("share_type");

        HashMap<String, Object> weixinData = new HashMap<String, Object>();
        weixinData.put("title", title);
        weixinData.put("desc", desc);
        // The template text also fills "text", so a template whose share_type is TYPE_TEXT has the
        // content it needs.
        weixinData.put("text", desc);
        weixinData.put("msg_type", msgType);
        if (templateId == 1) {
            weixinData.put("share_type", WeixinMessage.SHARE_TYPE_TIMELINE);
        } else {
            weixinData.put("share_type", WeixinMessage.SHARE_TYPE_FRIENDS);
        }

        FileInputStream is;
        is = new FileInputStream( (isDefault?TemplateManager.curRedShareIcon:TemplateManager.curShareIcon));
        try {
            weixinData.put("imageBYTE", Utils.toByteArray(is));
        } finally {
            is.close();
        }
        weixinData.put("thumb",(isDefault?TemplateManager.curRedShareIcon:TemplateManager.curShareIcon));

        String webUrl = weixinUrl;
        // For example, link "page?a=1" with params {uid=7} becomes "page?a=1&uid=7". The key
        // is_weixin_authorize is never appended, and the order of keys follows the map's iteration
        // order.
        if (params != null && !params.isEmpty()) {
            StringBuilder paramsStr = new StringBuilder("");
            for (String key : params.keySet()) {
                if (!key.equalsIgnoreCase("is_weixin_authorize")) {
                    if (paramsStr.length() > 0) {
                        paramsStr.append("&");
                    }
                    paramsStr.append(key).append("=").append(params.get(key));
                }
            }
            // 链接为空时不附加参数
            if (!TextUtils.isEmpty(webUrl)) {
                webUrl = webUrl + (webUrl.contains("?")?"&":"?") + paramsStr;
            }
        }
        weixinData.put("web_url", webUrl);
        sendWeixinMessage(weixinData, cb);
        LogUtil.d(TAG, "分享成功：" + weixinData);
    }

    /**
     * Shared constants for the "msg_type" and "share_type" values; SHARE_TYPE_FRIENDS is 2, the
     * literal the senders compare to pick the session scene.
     */
    public static class WeixinMessage {
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_WEB_URL = 3;
        public static final int TYPE_APP_DATA = 4;

        public static final int SHARE_TYPE_TIMELINE = 1;
        public static final int SHARE_TYPE_FRIENDS = 2;
        public int msgType = -1;
        public int msgShareType = -1;

        public String msgTitle;
        public String msgDescription;
        public String fieldText;
        public Bitmap fieldImage;
    }

    @Override
    public void sendWXRedPackageMessage(int templateId, int amount, PluginResultHandler cb) {
        if (!isEnabled()) {
            LogUtil.e(TAG, "libammsdk.jar not found");
            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_status_failure")));
            return;
        }
        // Checks the SDK and server reachability only; whether the client is installed is left to
        // the later send path.
        Context context = IdsZenvidexCache.get().getApplicationContext();
        if (context != null && !ContextUtil.isServerReachable(context)) {
            onCallBack(cb, new PluginResult(PluginResult.Status.ERROR, getString("weixin_share_network_error")));
            return;
        }
        // RedPackageTemplateHandler receives the template id and handler and continues the share
        // when the template arrives.
        TemplateManager.newInstance().getRedpackageShareTemplate(templateId, amount, new RedPackageTemplateHandler(this, templateId, cb));
    }

    final void onCallBack(PluginResultHandler cb, PluginResult result) {
        // Wraps the result in ResultCallbackTask and passes it to post; with a null handler the
        // result is dropped.
        if (cb != null)
            post(new ResultCallbackTask(this, cb, result));
    }

    @Override
    public void getWeixinShareCount(final PluginResultHandler cb) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        params.put("v", "2");
        // The request is signed by the consumer key and channel id, with "v" set to "2";
        // ShareCountCallback delivers the count to the handler.
        RequestExecutor.makeRequestInBackground("GET", "sns/wechat_redbag_count",
                params, RequestExecutor.FLAG_CUSTOM_AGENT, null,
                new ShareCountCallback(this, cb));
    }

    public boolean isEnabled() {
        boolean isTencent = false;
        try {
            // Passing false loads the class without initializing it; catching Throwable also
            // covers NoClassDefFoundError. The lookup repeats on every call.
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI", false, this.getClass().getClassLoader());
            isTencent = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isTencent;
    }

    @Override
    public void sendWeixinMessage(int type, String template, Map<String, Object> shareParams, PluginResultHandler cb) {
        // addExtraInfo fills and returns the caller's own map, so shareParams and params are the
        // same object unless shareParams was null, in which case params is a new map.
        Map<String, Object> params = addExtraInfo(shareParams);
        TemplateManager.newInstance().getShareTemplate(template, new ShareRequestHandler(this, cb, type, shareParams, params));
    }

    final String parserTemplate(Map<String, Object> params, String template) {
        // A null template gives an empty string; otherwise every "#playerId#" is replaced.
        if (template == null) {
            return "";
        }

        String userId = (String) IdsZenvidexCache.get().get("Userid");
        // game_player_id overrides the cached Userid. replaceAll treats '$' and '\' in the
        // replacement as special characters.
        if (params != null && params.containsKey("game_player_id")) {
            userId = (String) params.get("game_player_id");
        }
        template = template.replaceAll("#playerId#", userId);
        return template;
    }

    private Map<String, Object> addExtraInfo(Map<String, Object> shareParams) {
        if (shareParams == null) {
            shareParams = new HashMap<String, Object>();
        }

        String userId = "";
        String gameId = "";
        // A missing "IsAuthorized" entry counts as false; gameId and playerId then stay empty
        // unless game_player_id is supplied.
        boolean isAuth = IdsZenvidexCache.get().get
                ("IsAuthorized") == null ? false : ((Boolean) IdsZenvidexCache
                .get().get("IsAuthorized")).booleanValue();
        if (isAuth) {
            gameId = (String) IdsZenvidexCache.get().get("Gameid");
            userId = (String) IdsZenvidexCache.get().get("Userid");
        }

        // The override applies whether or not the user is authorized.
        if (shareParams != null && shareParams.containsKey("game_player_id")) {
            userId = (String) shareParams.get("game_player_id");
        }

        String channelId = IdsZenvidexCache.get().getChannelId();
        // These keys are written into the caller's map, overwriting any values it already held for
        // them.
        shareParams.put("channelId", channelId);
        shareParams.put("nudid", IdsZenvidexCache.get().getNewUDID());
        shareParams.put("playerId", userId);
        shareParams.put("gameId", gameId);
        shareParams.put("sns_source", "wechat");

        return shareParams;
    }

    final String mapToUrlParams(String link, Map<String, Object> urlParams) {
        // Adds "?" or "&", then appends "key=value&" for each entry and cuts the last char. For
        // example "page" with {a=1} becomes "page?a=1&" and then "page?a=1"; with no params,
        // "page?" becomes "page".
        link += link.indexOf("?") == -1 ? "?" : "&";
        StringBuilder buffer = new StringBuilder();
        if (urlParams != null) {
            Set<String> keys = urlParams.keySet();
            Iterator<String> iter = keys.iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = String.valueOf(urlParams.get(key));
                buffer.append(key).append("=").append(value).append("&");
            }
        }
        link += buffer.toString();

        link = link.substring(0, link.length() - 1);
        LogUtil.i(TAG, "link:" + link);

        return link;
    }

    @Override
    public void showLoginView(Activity activity, String data, PluginResultHandler cb) {
        // The loading bar is closed again only on the missing-client path inside login.
        if (mParentPlugin != null) {
            mParentPlugin.showLoadingBar(activity);
        }
        login(activity, data, cb);
    }

    @Override
    public String getFollowersUrl() {
        return null;
    }

    @Override
    public String getFriendsUrl() {
        return null;
    }

    @Override
    public String getBilateralUrl() {
        return null;
    }

    @Override
    public int getLoginType() {
        // The same value 5 serves as the login type and as the session template type.
        return MSDK_TYPE;
    }

    @Override
    public boolean isSupport() {
        boolean weixin = false;
        boolean isApp = false;
        try {
            Class.forName("com.tencent.mm.sdk.openapi.IWXAPI", false, this.getClass().getClassLoader());
            weixin = true;
        } catch (Throwable e) {
            LogUtil.i("TencentUserPlugin", "Weixin sdk is no found!");
            e.printStackTrace();
        }
        String appid = (String) IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID");
        if (TextUtils.isEmpty(appid)) {
            LogUtil.i("TencentUserPlugin", "Weixin weixin_app_id is no found!");
        } else {
            isApp = true;
        }

        return weixin == true && isApp ==true;
    }

}
