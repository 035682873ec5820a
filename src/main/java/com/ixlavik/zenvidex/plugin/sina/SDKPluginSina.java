/*
 * Connects the plugin layer to the Weibo SDK for sign-in, sharing and a client-installed check.
 * The single shared instance from getInstance holds the share payload in map and the caller's
 * handler. sendSinaMessage stores both and starts the Share activity, which reads map back from
 * that same instance and later reports through shareOnCallback, so sendSinaMessage must run before
 * Share is created. Sign-in works separately: showLoginView installs the SDK with the cached app
 * key, authorizes through SSO and turns the returned token into a server path for the caller.
 */
package com.ixlavik.zenvidex.plugin.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.interfaces.leisure.SinaInterface;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.ProguardMethod;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.ixlavik.zenvidex.lib.utils.UDIDUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.HashMap;
import java.util.Map;

public class SDKPluginSina extends Plugin implements SinaInterface, ProguardMethod {

    /**
     * Set again on every share request from the cache's current activity and used only as the
     * context that starts Share.
     */
    public static Activity mActivity;
    private static String TAG = "SDKPluginSina";
    /**
     * Created lazily by getInstance; Share looks it up to read map and to call shareOnCallback.
     */
    private static SDKPluginSina mSDKPluginSina;
    /**
     * Share payload read by Share, with keys share_type, share_text, share_image, webpage_title,
     * webpage_description and webpage_action_url; each sendSinaMessage replaces it whole.
     */
    public Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Handler of the share in progress; each sendSinaMessage overwrites it, so only the latest
     * caller receives a result.
     */
    private PluginResultHandler shareHandler;

    public static SDKPluginSina getInstance() {
        if (mSDKPluginSina == null) {
            mSDKPluginSina = new SDKPluginSina();
        }
        return mSDKPluginSina;
    }

    @Override
    protected void onInitialize(Context context) {

    }

    public void init(Activity activity, Map data) {
        LogUtil.d(TAG, "onInitialize");
    }

    @Override
    public void sendSinaMessage(HashMap<String, Object> map, PluginResultHandler handler) {
        // Stored before Share starts because Share.onCreate takes its data from this instance, not
        // from the intent, which carries no extras.
        this.map = map;
        shareHandler = handler;
        mActivity = IdsZenvidexCache.get().getCurrentActivity();
        LogUtil.d(TAG, "sendSinaMessage mActivity:" + mActivity);
        Intent intent = new Intent(mActivity, Share.class);
        mActivity.startActivity(intent);

    }

    /** Weibo login of the no-UI plugin: signs the player in with Weibo and answers the SDK server's social-login path. */
    public void showLoginView(Activity activity, final PluginResultHandler handler) {
        // The SDK has to be installed with the app key before SsoHandler can authorize; the
        // redirect URL and the "email" scope go into the same AuthInfo.
        WbSdk.install(activity, new AuthInfo(activity, (String) IdsZenvidexCache.get().getParamsValue("SINA_APP_KEY"),
                "https://api.weibo.com/oauth2/default.html", "email"));
        new SsoHandler(activity).authorize(new WbAuthListener() {
            @Override
            public void onSuccess(Oauth2AccessToken token) {
                Context context = IdsZenvidexCache.get().getApplicationContext();
                Map<String, Object> data = new HashMap<String, Object>();
                // Joins device identifiers and the channel with the Weibo uid as openid and the
                // access token as openkey, plus platform=sina, into one relative path and query
                // string that the caller sends to the server.
                data.put("path", "sns/ios/ysdkLogin?udid=" + ContextUtil.getUUID(context) + "&nudid=" + UDIDUtil.getUdid(context)
                        + "&imei=" + ContextUtil.getIMEI(context) + "&channel_id=" + IdsZenvidexCache.get().getChannelId()
                        + "&openid=" + token.getUid() + "&openkey=" + token.getToken() + "&platform=sina");
                // Tags the result so the consumer can tell which social sign-in produced the path.
                data.put("login_platform", "sina");
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, data));
            }

            @Override
            public void cancel() {
                // A user cancel maps to CANCEL with a fixed message; onFailure maps to ERROR
                // carrying the SDK's error text.
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL, "用户取消"));
            }

            @Override
            public void onFailure(WbConnectErrorMessage error) {
                handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.getErrorMessage()));
            }
        });
    }

    /**
     * Called by Share when the Weibo client is missing and from its three share callbacks; with no
     * share started it only logs.
     */
    public void shareOnCallback(PluginResult result) {
        if (null != shareHandler) {
            shareHandler.onHandlePluginResult(result);
        } else {
            LogUtil.d(TAG, "shareOnCallback shareHandler is null");
        }
    }

    @Override
    public boolean isWeiboAppInstall(Context mContext) {
        // Starts as false, so any exception while checking, such as a context that is not an
        // Activity, reports the client as not installed.
        boolean isInstall = false;
        try {
            WbShareHandler mWeiboShareAPI = new WbShareHandler((Activity) mContext);
            isInstall = mWeiboShareAPI.isWbAppInstalled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstall;
    }
}
