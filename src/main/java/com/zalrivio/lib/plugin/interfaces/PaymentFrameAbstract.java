package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Context;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.plugin.Plugin;
import com.zalrivio.lib.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * What the pay frame offers the game: products, purchases through the pay plugins, redeem codes,
 * agreements and subscriptions, charge center.
 */
public abstract class PaymentFrameAbstract extends Plugin {
    public abstract void setCharegeOnce(boolean chargeOnce);

    public abstract void setCustomVersion(String version);

    public abstract void isAvailablePayment(Context context, int methodId, PluginResultHandler handler);

    public abstract void getPayPreInfo(Context context, PluginResultHandler callbackHandler);

    public abstract void purchaseProduct(Activity activity, String identifier, int methodId, float customDiscount, PluginResultHandler callbackHandler);

    public abstract void registerPaymentPlugin(Context context, Class<? extends DynamicPaymentPlugin> paymentPluginClazz, PaymentMethod m);

    public abstract void getProductInfoByIdentifier(String identifier, PluginResultHandler handler);

    public abstract void purchaseProduct(Activity activity, String productId, float price, String desc_online, String extral_info, String server_id, int thirdPaytype, PluginResultHandler callbackHandler);

    public abstract void purchaseProduct(Activity activity, String identifier, float price, String desc_online, String extral_info, String server_id, String role_id, int thirdPaytype, PluginResultHandler callbackHandler);

    public abstract void purchaseProduct(Activity activity, int methodId, String identifier, float price, String desc_online, String extral_info, String server_id, PluginResultHandler callbackHandler);

    public abstract String getPredictPayment(String identifier);

    public abstract boolean isSupportSms(String identifier);

    public abstract String getPredictPayment();

    public abstract boolean isProductPurchased(String productId);

    public abstract void showRedeemView(Activity activity, PluginResultHandler callbackHandler);

    public abstract void showRedeemView(Activity activity, String roleId, String severId, PluginResultHandler callbackHandler);

    public abstract void getRedeemResult(Activity activity, PluginResultHandler callbackHandler, String code);

    public abstract float getTotalPaidAmount();

    public abstract String getGivensForProduct(String pIdf);

    public abstract void getGivensListForProduct(PluginResultHandler callbackHandler);

    public abstract Map<String, Object> getPayConfig(int method);

    public abstract void onUserLogin();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void thirdPayAgreementQuery(int payType, PluginResultHandler cb);

    public abstract void thirdPayAgreementSign(int payType, String phone, String alipay_login_id, PluginResultHandler cb);

    public abstract void thirdPaySignAckVerify(int payType, String ack_no, PluginResultHandler cb);

    public abstract void thirdPayAgreementunsign(int payType, PluginResultHandler cb);

    public abstract void isOwnProudct(String userid, String product, PluginResultHandler cb);

    public abstract void subscriptionProduct(Activity act, String produt, int type, PluginResultHandler callbackHandler);

    public abstract void subscriptionQuery(Activity act, String product, int type, PluginResultHandler cb);

    public abstract void subscriptionClose(Activity act, String produt, int type, PluginResultHandler cb);

    public abstract boolean isSmsUser(String identifier);

    public abstract void subscriptionOnlineClose(Activity act, HashMap<String, Object> param, PluginResultHandler cb);

    public abstract void subscriptionOnlineProduct(Activity act, HashMap<String, Object> param, PluginResultHandler cb);

    public abstract void subscriptionOnlineQuery(Activity act, HashMap<String, Object> param, PluginResultHandler cb);

    public abstract boolean hasPaymentMethod(String identifier);

    public abstract void purchaseProductWithThirdPay(Activity activity, String productId, float price, String desc_online, String extral_info, String server_id, int thirdPaytype, PluginResultHandler callbackHandler);

    public abstract void sdkInit(HashMap<String, Object> initParams, Activity activity, PluginResultHandler callbackHandler);

    public abstract void purchaseProduct(Activity activity, int methodId, Object object_from_other, PluginResultHandler callbackHandler);

    public abstract void showChargePage(Activity activity, Object object_from_other, PluginResultHandler callbackHandler);
}
