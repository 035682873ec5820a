package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;
import com.miriren.android.frame.bean.Givens;

import org.json.JSONArray;
import org.json.JSONObject;

/** 买商品送礼物的活动（sdk_activity_paygift，GivensFetchTask 每天取一次），缓存在 ixlavik_p/p_givens */
final class GivensSyncer {
    private static final int STATE_FETCHING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_DONE = 3;

    private final SharedPreferences preferences;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state;
    PluginResultHandler resultHandler;

    GivensSyncer(Context context) {
        preferences = context.getSharedPreferences("ixlavik_p", Context.MODE_PRIVATE);
        if (System.currentTimeMillis() - preferences.getLong("last_givens_check_t", 0) >= 24 * 3600 * 1000L) {
            fetch();
        } else {
            state = STATE_DONE;
        }
    }

    private void fetch() {
        state = STATE_FETCHING;
        RequestExecutor.getThreadPoolExecutor().execute(new GivensFetchTask(this, preferences));
    }

    final void setState(int state) {
        this.state = state;
    }

    final void onGivensFetched(PluginResultHandler handler, Givens givens, String json) {
        preferences.edit().putString("p_givens", json).commit();
        if (handler != null) {
            this.handler.post(new PluginResultDispatcher(this, handler, new PluginResult(PluginResult.Status.OK, json)));
            resultHandler = null;
        }
    }

    final void onFetchDone() {
        if (state == STATE_FAILED && resultHandler != null) {
            handler.post(new PluginErrorDispatcher(this, resultHandler));
            resultHandler = null;
        }
        if (state != STATE_FAILED) {
            state = STATE_DONE;
        }
    }

    final void getGivensListForProduct(PluginResultHandler callbackHandler) {
        String json = preferences.getString("p_givens", null);
        if (json != null) {
            callbackHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, json));
            return;
        }
        resultHandler = callbackHandler;
        if (state != STATE_FETCHING) {
            fetch();
        }
    }

    /** 赠送活动的 id */
    final String getGivensId() {
        try {
            return new JSONObject(preferences.getString("p_givens", "")).optString("id", null);
        } catch (Exception e) {
            return null;
        }
    }

    /** 商品所在赠送活动的礼物，没有时为 null */
    final String getGivensForProduct(String identifier) {
        try {
            JSONArray list = new JSONObject(preferences.getString("p_givens", "")).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject given = list.getJSONObject(i);
                if (identifier.equals(given.optString("identifier"))) {
                    return given.getJSONArray("gift").toString();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /** 商品买过后该商品的赠送已领取 */
    final void onProductPurchased(String identifier) {
        if (getGivensForProduct(identifier) != null) {
            preferences.edit().putBoolean("p_givens_got_" + identifier, true).commit();
        }
    }
}
