package com.miriren.android;

import android.app.Activity;
import android.os.Build;

import com.zalrivio.android.alipay.AlipayUserMaturity;
import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.bigdata.BigDataManager;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.ServerError;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.zalrivio.lib.statistics.Count;
import com.zalrivio.lib.utils.CodecUtil;
import com.zalrivio.lib.utils.SignUtil;
import com.miriren.android.frame.PaymentPlugin;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 充值框架的入口（ChargePlugin 调用）：initialize 登记用户并初始化充值中心(app/init)，showChargePage 打开充值中心，
 * startPayByMethodId 直接用某种支付方式付款；结果转给 DskyChargeCallback
 */
public final class MiriRen {
    private static Activity activity;

    public static void initialize(Activity activity, DskySettings settings, final DskySdkInitInterface listener) {
        MiriRen.activity = activity;
        IxlavikCache cache = IxlavikCache.get(activity);
        cache.setCurrentActivity(activity);
        cache.put("appId", settings.appId);
        cache.put("uid", settings.uid);
        cache.put("user_id", settings.uid);
        cache.put("channel_id", settings.channelId);
        cache.put("qqAppId", settings.qqAppId);
        cache.put("wxAppId", settings.wxAppId);
        cache.put("game_id", cache.get("Gameid")); // 登录后 sdk 记下的游戏 id
        cache.put("deviceName", Build.MODEL);
        Count.init(activity.getApplicationContext(), cache.getConfig("game_version"), settings.appId, settings.uid);
        PaymentPlugin plugin = PaymentPlugin.getInstance();
        plugin.initialize(activity.getApplicationContext());
        // 成熟用户优先的支付方式(isLeader)：按支付宝的用户标识判断，标识向服务器取一次
        AlipayUserMaturity maturity = new AlipayUserMaturity();
        for (PaymentMethod method : plugin.getMethods()) {
            if (method.isLeader) {
                BigDataManager.getInstance().register(String.valueOf(method.methodId), maturity);
            }
        }
        maturity.getMaturityFromServer(activity.getApplicationContext());
        plugin.onUserLogin();

        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            // data: base64 的用户信息，sign: data 加 appKey 的大写 md5
            String data = CodecUtil.encode(new JSONObject().put("appId", settings.appId).put("uid", settings.uid)
                    .put("channelId", settings.channelId).put("sdkVersion", cache.getSdkVersion())
                    .toString().getBytes("UTF-8"));
            params.put("data", data);
            params.put("sign", SignUtil.md5(data + cache.getConfig("appKey")).toUpperCase());
            params.put("signType", "MD5");
        } catch (Exception e) {
            listener.onSdkInitializeFailed(-1, String.valueOf(e));
            return;
        }
        plugin.sdkInit(params, activity, new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                if (result.getStatus() == PluginResult.Status.OK) {
                    listener.onSdkInitializeSuccess();
                } else {
                    ServerError error = result.getRawMessage() instanceof ServerError
                            ? (ServerError) result.getRawMessage() : null;
                    listener.onSdkInitializeFailed(error == null ? -1 : error.err_code,
                            error == null ? result.getMessage() : error.err_detail);
                }
            }
        });
    }

    public static void showChargePage(MiriRenBean bean, DskyChargeCallback callback) {
        PaymentPlugin.getInstance().showChargePage(currentActivity(), bean, resultHandler(callback));
    }

    public static void startPayByMethodId(int methodId, MiriRenBean bean, DskyChargeCallback callback) {
        MiriRenImpl.methodId = methodId;
        PaymentPlugin.getInstance().purchaseProduct(currentActivity(), methodId, bean, resultHandler(callback));
    }

    private static Activity currentActivity() {
        Activity current = IxlavikCache.get().getCurrentActivity();
        return current != null ? current : activity;
    }

    private static PluginResultHandler resultHandler(final DskyChargeCallback callback) {
        return new PluginResultHandler() {
            @Override
            public void onHandlePluginResult(PluginResult result) {
                switch (result.getStatus()) {
                    case OK:
                        callback.onChargePageSuccess(result.getMessage());
                        break;
                    case CANCEL:
                        callback.onChargePageCancel();
                        break;
                    case CREATED_ORDER:
                        callback.onOrderCreated(result.getMessage());
                        break;
                    default:
                        ServerError error = result.getRawMessage() instanceof ServerError
                                ? (ServerError) result.getRawMessage() : null;
                        callback.onChargePageFailed(error == null ? -1 : error.err_code,
                                error == null ? result.getMessage() : error.err_detail);
                }
            }
        };
    }
}
