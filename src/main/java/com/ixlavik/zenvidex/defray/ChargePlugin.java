/*
 * Creates an order on the server, hands it to the MiriRen payment SDK and reports the outcome to a
 * PluginResultHandler. showChargeView and startPayByMethodId store the handler in payHandler and
 * call create. create posts to the main looper, builds the order fields and POSTs them to
 * payments/create. On success it passes a map of order data to channelPay (the SDK charge page) or
 * to startPayByMethodId(HashMap) (a chosen pay method). Both pay paths need isInit, which the SDK
 * init callbacks set after onUserLoggedIn runs, and both report OK, ERROR or CANCEL through
 * onCallBack.
 */
package com.ixlavik.zenvidex.defray;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.miriren.android.DskyChargeCallback;
import com.miriren.android.MiriRen;
import com.miriren.android.MiriRenBean;
import com.miriren.android.DskySdkInitInterface;
import com.miriren.android.DskySettings;
import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResult.Status;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.defray.pay.Payment;
import com.ixlavik.zenvidex.interfaces.ChargeFrameInterface;
import com.ixlavik.zenvidex.interfaces.leisure.OnLoginListener;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.lib.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ChargePlugin extends Plugin implements ChargeFrameInterface , OnLoginListener{

    String                     TAG = this.getClass().getSimpleName();

    private static ChargePlugin  sPlugin;
    /**
     * Bound to the main looper, so the body of create always runs on the main thread.
     */
    private Handler ChargePluginHandler = new Handler(Looper.getMainLooper());
    private boolean             chargeOnce = false;
    /**
     * The SDK callbacks read this field when they fire rather than capturing it, so their results
     * go to whichever handler the latest request stored.
     */
    PluginResultHandler payHandler;
    /**
     * Set by the SDK init callbacks in onUserLoggedIn. While it is false, both pay paths report
     * error code -9 and never open the SDK.
     */
    boolean                    isInit     = false;
    /**
     * Taken from the paymethod entry of the latest startPayByMethodId request; stays -1 until
     * then.
     */
    private int                dskyPaymethodId = -1;
    private long createLDOrderStart;
    public static final int ORDER_TYPE_VIRTUAL_MONEY = 8;
    private long createChannelOrderStart =0;

    public static ChargePlugin getInstance() { 
    	if(sPlugin==null) {
    		sPlugin = new ChargePlugin();
    	}
    	return sPlugin;
    }


    @Override
    protected void onInitialize(Context context) {
        Log.d(TAG, "onInitialize");
    }

    /**
     * Receives the outcome of create: on success the order map the pay paths read, otherwise the
     * server error.
     */
    interface OrderCallBack {
        void onSuccess(HashMap<String, Object> param);
        void onFaile(ServerError error);
    }

    /**
     * Wraps the status and payload in a PluginResult and delivers it through the inherited post;
     * with a null handler nothing is delivered.
     */
    final void onCallBack(final PluginResultHandler handler, final Status status,
                          final Object o) {
        if(handler != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onHandlePluginResult(new PluginResult(status, (Object)o));
                }
            });
        }
    }


    /**
     * Opens the SDK charge page for an order made by create, reading wapMoney, orderId,
     * extral_info and product_des from its map.
     */
    final void channelPay(HashMap<String,Object>param) {
        // Fails with code -9 when the SDK has not reported a successful init, for example before
        // any login.
        if (!isInit){
            LogUtil.d(TAG, "gdp-SDK 初始化失败");
            ServerError e = new ServerError();
            e.err_code = -9;
            e.err_detail = "初始化失败";
            onCallBack(payHandler, Status.ERROR, e);
            return;
        }
        final MiriRenBean dski = new MiriRenBean();
        dski.callbackUrl = (String) param.get("notifyurl");
        dski.desc = (String) param.get("product_des");
        dski.extraInfo = (String) param.get("extral_info");
        dski.outOrderNo = (String) param.get("orderId");
        // create stores wapMoney as a boxed Float, so this cast holds for maps built there; a
        // String value would throw ClassCastException.
        dski.price = (Float) param.get("wapMoney");
        // The SDK product id comes from configuration rather than from the order map; see
        // getGDPParam.
        dski.productId = getGDPParam("gdp_productid");
        dski.quantity = 1;
        MiriRen.showChargePage(dski, new DskyChargeCallback() {

            @Override
            public void onOrderCreated(String orderid) {
                LogUtil.d(TAG, "gdp orderid created:" + orderid);
            }

            @Override
            public void onChargePageFailed(int arg0, String arg1) {
                LogUtil.d(TAG, "gdp-支付失败的回调:code = " + arg0 + " msg:" + arg1);
                ServerError e = new ServerError();
                e.err_code = arg0;
                e.err_detail = arg1;
                onCallBack(payHandler, PluginResult.Status.ERROR, e);
            }


            @Override
            public void onChargePageSuccess(String arg0) {
                LogUtil.d(TAG, "gdp-支付成功的回调" + arg0);
                // Success carries the server order id that create stored under orderId, rather
                // than arg0.
                onCallBack(payHandler, PluginResult.Status.OK, dski.outOrderNo);
            }

            @Override
            public void onChargePageCancel() {
                LogUtil.d(TAG, "gdp-支付取消的回调");
                onCallBack(payHandler, PluginResult.Status.CANCEL, "支付取消的回调");
            }
        });
    }

    /**
     * Initializes the payment SDK for the logged-in user with the app id, the user's open id and
     * the channel; only a successful init lets later charges proceed.
     */
    @Override
    public void onUserLoggedIn(Activity activity) {
        String  appId = getGDPParam("gdp_appid");
        final String uid = (String) IdsZenvidexCache.get().get("open_id");
        String qqAppid = (String)IdsZenvidexCache.get().getParamsValue("QQ_APP_ID");
        String wxAppid = (String)IdsZenvidexCache.get().getParamsValue("WECHAT_APP_ID");
        // Prefers the open_id cache entry and falls back to openid when that entry is null or
        // empty.
        final String open_id = TextUtils.isEmpty(uid)?(String) IdsZenvidexCache.get().get("openid"):uid;
        String channel = IdsZenvidexCache.get().getChannelId();
        LogUtil.d(TAG, "user:" + appId + "," +open_id + "," + channel);
        DskySettings settings = new DskySettings(appId, open_id, channel);
        // QQ and WeChat pay params are added only when their app ids are non-null, so an empty
        // string is still passed on.
        if(qqAppid!=null) {
        	settings.setQQPayParams(qqAppid);
        }
        if(wxAppid!= null) {
        	settings.setWxPayParams(wxAppid);
        }
        LogUtil.d(TAG, "appId:"+appId + "--uid:" + open_id + "--wxAppId:" + wxAppid + "--qqAppId:" + qqAppid);
        MiriRen.initialize(activity, settings, new DskySdkInitInterface() {

            @Override
            public void onSdkInitializeSuccess() {
                LogUtil.d(TAG, "gdp-SDK 初始化成功的回调");
                isInit = true;
            }

            @Override
            public void onSdkInitializeFailed(int code, String msg) {
                LogUtil.d(TAG, "gdp-SDK 初始化失败的回调" + msg + "----" + code);
                isInit = false;
            }
        });               
    }
    /**
     * Looks the key up in the cached params first. When that value is null or empty, it reads the
     * application's manifest meta-data through the current activity.
     */
    private String getGDPParam(String key){
        String api= (String)IdsZenvidexCache.get().getParamsValue(key);
        if (TextUtils.isEmpty(api)){
            try{
                LogUtil.d(TAG, "throught manifest meta_data get the params");
                api = IdsZenvidexCache.get().getCurrentActivity().getPackageManager()
                        .getApplicationInfo(IdsZenvidexCache.get().getCurrentActivity().getPackageName(), PackageManager.GET_META_DATA).metaData
                        .get(key).toString();
            }catch (Exception e){
                // Any failure, such as a missing key making get return null, is logged, and the
                // cached value (null or empty) is returned unchanged.
                LogUtil.d(TAG, "gdp params do not be set");
                e.printStackTrace();
            }
        }
        return api;
    }

    @Override
    public boolean getCharegeOnce() {
        return chargeOnce;
    }

    @Override
    public void setCharegeOnce(boolean once) {
        chargeOnce = once;
    }


    /**
     * Creates the server order, then calls channelPay. An order failure goes straight to handler
     * as ERROR.
     */
    @Override
    public void showChargeView(Activity activity, Map<Object, Object> params,
                               final PluginResultHandler handler) {
        Log.d(TAG, "showChargeView ");
        payHandler = handler;
        create(params, new OrderCallBack() {
            @Override
            public void onSuccess(HashMap<String, Object> param) {
                channelPay(param);
            }

            @Override
            public void onFaile(ServerError error) {
                Log.d(TAG, "serverError:" + error.err_detail + " code = " + error.err_code);
                onCallBack(handler, Status.ERROR, error);
            }
        });
    }

    /**
     * Same flow as showChargeView, except that the SDK pays with the method id from params through
     * startPayByMethodId(HashMap).
     */
    @Override
    public void startPayByMethodId(Activity activity, Map<Object, Object> params,
                                   final PluginResultHandler handler) {
        payHandler = handler;
        // params must hold an Integer under paymethod. A missing entry throws NullPointerException
        // on unboxing and another type throws ClassCastException, both before any order is
        // created.
        dskyPaymethodId = (Integer)params.get("paymethod");
        LogUtil.d(TAG, "startPayByMethodId dskyPaymethodId:" + dskyPaymethodId);
        create(params, new OrderCallBack() {
            @Override
            public void onSuccess(HashMap<String, Object> param) {
                startPayByMethodId(param);
            }

            @Override
            public void onFaile(ServerError error) {
                Log.d(TAG, "serverError:" + error.err_detail + " code = " + error.err_code);
                onCallBack(handler, Status.ERROR, error);
            }
        });
    }

    /**
     * createLDOrderStart records the start time in milliseconds; the request and its callbacks run
     * later, from the posted Runnable.
     */
    public void create( final Map<Object, Object> arg, final OrderCallBack back) {
        createLDOrderStart = System.currentTimeMillis();
        ChargePluginHandler.post(new Runnable() {

            public void run() {
                HashMap<String, Object> defaultMap = new HashMap<String, Object>();
                // The generated product id is the character 3 followed by the label from
                // Utils.generate13Label.
                String productId = "3" + Utils.generate13Label();
                // String.valueOf turns a missing entry into the text "null", so these fields are
                // never null but may read "null".
                String extral_info = String.valueOf(arg.get("extral_info"));
                String server_id = String.valueOf(arg.get("serverId"));
                // wapMoney must be a numeric String. For example, "6" parses to 6.0f and is sent
                // as "6.0" for both recharge and price. A missing or non-numeric value throws on
                // the main thread before any request is sent.
                float price = Float.valueOf((String)arg.get("wapMoney"));
                String product_name = String.valueOf(arg.get("productName"));
                defaultMap.put("product_id", productId);
                defaultMap.put("extral_info", extral_info);
                defaultMap.put("server_id", server_id);
                defaultMap.put("product_name",product_name);
                final HashMap<String, Object> postMap = new HashMap<String, Object>();
                postMap.put("type", String.valueOf(ORDER_TYPE_VIRTUAL_MONEY));
                postMap.put("recharge", String.valueOf(price));
                postMap.put("quantity", 1);
                postMap.put("channel_id", IdsZenvidexCache.get().getChannelId());
                postMap.put("paymethod", "1004");
                postMap.put("price", String.valueOf(price));
                postMap.put("auth_game_type", IdsZenvidexCache.get().getConfig("game_type"));
                postMap.put("cli_ver", IdsZenvidexCache.get().getConfig("sdk_version"));
                // Merged last, so the four defaultMap keys would overwrite same-named keys set
                // above; none of them collide.
                postMap.putAll(defaultMap);
                RequestExecutor.makeRequestInBackground("POST", "payments/create", postMap,
                        1052929,Payment.class, new RequestCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.d(TAG, "OrderCreator : Success");
                                Payment pay = (Payment)result;
                                try {
                                    String paramType = (String)IdsZenvidexCache.get().getParamsValue("paramType");
                                    // paramType defaults to 1 when it is not configured. A
                                    // non-numeric value throws, is caught below, and then
                                    // back.onSuccess is not called.
                                    paramType = TextUtils.isEmpty(paramType)?"1":paramType;
                                    int type = Integer.valueOf(paramType);

                                    String orderID = pay.id;
                                	// Joins the order id, game id and type with underscores; for
                                	// example, id A1, game 7 and an unset paramType give A1_7_1.
                                	String other_info = pay.id +"_"+pay.game_id+"_"+type;
                                    LogUtil.d(TAG,"------------extra_info:"+other_info);

                                    HashMap<String, Object> defaultMap = new HashMap<String, Object>();
                                    // price stays a boxed Float here, which matches the (Float)
                                    // casts in both pay paths.
                                    defaultMap.put("wapMoney",  price);
                                    defaultMap.put("orderId", orderID);
                                    defaultMap.put("product_id",productId);
                                    defaultMap.put("productName", product_name);
                                    defaultMap.put("product_des", product_name);
                                    defaultMap.put("extral_info", other_info);
                                    back.onSuccess(defaultMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFail(ServerError error) {
                                back.onFaile(error);
                                Log.d(TAG, "serverError:" + error.toString());
                            }
                        });
            }
        });
    }

    /**
     * Same init check and bean as channelPay, but the SDK pays directly with dskyPaymethodId
     * instead of showing its charge page. Results also go to payHandler.
     */
    final void startPayByMethodId(HashMap<String,Object>param) {
        if (!isInit){
            LogUtil.d(TAG, "gdp-SDK 初始化失败");
            ServerError e = new ServerError();
            e.err_code = -9;
            e.err_detail = "初始化失败";
            onCallBack(payHandler, Status.ERROR, e);
            return;
        }
        final MiriRenBean miriRenBean = new MiriRenBean();
        miriRenBean.callbackUrl = (String) param.get("notifyurl");
        miriRenBean.desc = (String) param.get("product_des");
        miriRenBean.extraInfo = (String) param.get("extral_info");
        miriRenBean.outOrderNo = (String) param.get("orderId");
        miriRenBean.price = (Float) param.get("wapMoney");
        miriRenBean.productId = getGDPParam("gdp_productid");
        miriRenBean.quantity = 1;
        MiriRen.startPayByMethodId(dskyPaymethodId,miriRenBean, new DskyChargeCallback() {

            @Override
            public void onOrderCreated(String orderid) {
                LogUtil.d(TAG, "gdp orderid created:" + orderid);
            }

            @Override
            public void onChargePageFailed(int arg0, String arg1) {
                LogUtil.d(TAG, "gdp-支付失败的回调:code = " + arg0 + " msg:" + arg1);
                ServerError e = new ServerError();
                e.err_code = arg0;
                e.err_detail = arg1;
                onCallBack(payHandler, PluginResult.Status.ERROR, e);
            }


            @Override
            public void onChargePageSuccess(String arg0) {
                LogUtil.d(TAG, "gdp-支付成功的回调" + arg0);
                onCallBack(payHandler, PluginResult.Status.OK, miriRenBean.outOrderNo);
            }

            @Override
            public void onChargePageCancel() {
                LogUtil.d(TAG, "gdp-支付取消的回调");
                onCallBack(payHandler, PluginResult.Status.CANCEL, "支付取消的回调");
            }
        });
    }
}
