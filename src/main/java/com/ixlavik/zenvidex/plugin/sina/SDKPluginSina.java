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
import com.zalrivio.lib.utils.LogUtil;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.HashMap;
import java.util.Map;

public class SDKPluginSina extends Plugin implements SinaInterface, ProguardMethod {

    public static Activity mActivity;
    private static String TAG = "SDKPluginSina";
    private static SDKPluginSina mSDKPluginSina;
    public Map<String, Object> map = new HashMap<String, Object>();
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
        this.map = map;
        shareHandler = handler;
        mActivity = IdsZenvidexCache.get().getCurrentActivity();
        LogUtil.d(TAG, "sendSinaMessage mActivity:" + mActivity);
        Intent intent = new Intent(mActivity, Share.class);
        mActivity.startActivity(intent);

    }

    public void shareOnCallback(PluginResult result) {
        if (null != shareHandler) {
            shareHandler.onHandlePluginResult(result);
        } else {
            LogUtil.d(TAG, "shareOnCallback shareHandler is null");
        }
    }

    @Override
    public boolean isWeiboAppInstall(Context mContext) {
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
