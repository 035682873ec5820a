package com.zalrivio.lib.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivio.lib.bean.PaymentMethod;
import com.zalrivio.lib.plugin.Plugin;
import com.zalrivio.lib.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * A pay plugin the pay frame drives: the frame's screen hands it its lifecycle and calls
 * {@link #onCall(Activity, HashMap)}, which pays with the screen (a PluginResultHandler) as the result's receiver.
 */
public abstract class AbstractPaymentPlugin extends Plugin implements PaymentInterface {

    public abstract void pay(HashMap<String, Object> params, PluginResultHandler handler);

    public boolean isEnabled() {
        return true;
    }

    /** True when this way of paying must not be offered. */
    public boolean shouldFilter(HashMap<String, Object> paymentConfig) {
        return false;
    }

    /** Where the server order is made: 1 before paying, 2 after, 3 generated locally, 4 by the plugin itself. */
    public int getCreateOrderPoint(PaymentMethod method) {
        return 0;
    }

    public void onCall(Activity activity, HashMap<String, Object> params) {
        pay(params, activity instanceof PluginResultHandler ? (PluginResultHandler) activity : null);
    }

    public int getOrderType() {
        return 0;
    }

    public void orderCreateBeforePaid(HashMap<String, Object> params) {
    }

    public boolean isTransactionSuccess(int requestCode, int resultCode, Intent intent) {
        return false;
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
