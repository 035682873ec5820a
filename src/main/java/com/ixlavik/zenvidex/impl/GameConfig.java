/*
 * Fetches the multi-charge-point configuration, answering from the shared response cache when it
 * holds an entry, otherwise by issuing a background GET whose successful body is cached for later
 * calls. Cache hits, network successes and network failures all end in callback, which hands the
 * result to the plugin's post queue instead of calling the handler directly. The cache key joins
 * the endpoint path with the request map sorted by key, so equal maps built in any insertion order
 * share one entry.
 */
package com.ixlavik.zenvidex.impl;

import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ServerError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class GameConfig {

    static final String URL_MULTI_CHARGE_POINTS = "payments/multi_charge_point";

    /**
     * 获取多个计费点
     */
    public void getMultiChargePointConfig(final Plugin plugin, Map<String, Object> dataMap, final PluginResultHandler callback) {
        // TreeMap sorts the keys, so {b=2, a=1} and {a=1, b=2} both give
        // "payments/multi_charge_point{a=1, b=2}", while a null map gives just the bare path.
        final String cacheKey = URL_MULTI_CHARGE_POINTS + (dataMap == null ? "" : new TreeMap<String, Object>(dataMap).toString());
        String data = RequestCache.getInstance().getContent(cacheKey);
        // A null or empty cached string counts as a miss and falls through to a network request.
        if (!TextUtils.isEmpty(data)) {
            // hit cache
            callback(plugin, callback, new PluginResult(PluginResult.Status.OK, data));
            return;
        }

        // request parameters
        Map<String, String> params = new HashMap<String, String>();
        params.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());
        params.put("channel_id", IdsZenvidexCache.get().getChannelId());
        if (dataMap != null && dataMap.size() > 0) {
            Iterator<String> it = dataMap.keySet().iterator();
            String key = null;
            while (it.hasNext()) {
                key = it.next();
                // Caller entries go in after the defaults and can replace consumer_key or
                // channel_id; any non-String value throws ClassCastException on this cast.
                params.put(key, (String) dataMap.get(key));
            }
        }
        // request
        RequestExecutor.makeRequestInBackground("GET", URL_MULTI_CHARGE_POINTS, params, 0x1101, null, new RequestCallback() {

            @Override
            public void onSuccess(Object resp) {
                // cache response
                final long TTL = 10 * 60;
                RequestCache.getInstance().saveContent(cacheKey, resp.toString(), TTL);
                // cache response end
                PluginResult pr = new PluginResult(PluginResult.Status.OK, resp.toString());
                callback(plugin, callback, pr);
            }

            @Override
            public void onFail(ServerError error) {
                // Failures are not cached, so the next call goes to the network again.
                PluginResult pr = new PluginResult(PluginResult.Status.ERROR, error.toString());
                callback(plugin, callback, pr);
            }
        });
    }


    /**
     * Cached and network results both reach the handler through plugin.post, and a null handler is
     * skipped inside the posted Runnable rather than before posting.
     */
    final void callback(final Plugin plugin, final PluginResultHandler callback, final PluginResult pr) {
        plugin.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onHandlePluginResult(pr);
                }
            }
        });
    }

}
