/*
 * Finds a QQ share template by identifier, preferring a cached server response.
 * getTempletByIdentifier first parses the JSON cached under the config path; a matching entry is
 * returned at once. No cache, a parse failure or no match falls through to requestTemplet, which
 * fetches the list; the success callback caches it and searches it. findTempletByIdentifier does
 * the case-insensitive key match for both the cached and the fetched list, and results reach the
 * caller only through the PluginResultHandler, as OK with the entry or as ERROR.
 */
package com.ixlavik.zenvidex.plugin.tencent;

import android.text.TextUtils;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.json.core.JsonMapper;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.RequestCache;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.plugin.tencent.bean.TencentItemList;

import java.util.HashMap;
import java.util.List;

public class QQTempletManager {
    /**
     * Serves as the request path and as the cache key, tying the cached text to this endpoint.
     */
    private static final String KEY_SNS_SHARE_CONFIG = "SnsShare/tpl_config";

    public static void requestTemplet(RequestCallback callback) {
        HashMap<String, String> param = new HashMap<String, String>();
        String consumerKey = IdsZenvidexCache.get().getConsumerKey();
        // The request sends consume_key, channel_id and from=QQ; the response is parsed into
        // TencentItemList for the callback.
        param.put("consume_key", consumerKey);
        param.put("channel_id", IdsZenvidexCache.get().getChannelId());
        param.put("from", "QQ");

        RequestExecutor.makeRequestInBackground(
                "GET", KEY_SNS_SHARE_CONFIG, param,
                257, TencentItemList.class,
                callback);
    }

    public static void getTempletByIdentifier(final String identifier,
                                              final PluginResultHandler handler) {
        String cacheString = RequestCache.getInstance().getContent(
                KEY_SNS_SHARE_CONFIG);
        // A null handler ends the call before any parsing or request.
        if (null == handler) {
            return;
        }
        // Parse errors are caught and printed, so a bad cache entry falls through to a network
        // request.
        if (!TextUtils.isEmpty(cacheString)) {
            try {
                TencentItemList cacheJsonObject = new JsonMapper().fromJson(
                        cacheString, TencentItemList.class);
                TencentItemList.Entry templet = findTempletByIdentifier(
                        cacheJsonObject.items, identifier);
                // No match in the cache also falls through, so a template added after caching can
                // still be found.
                if (null != templet) {
                    handler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.OK, templet));
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        requestTemplet(new RequestCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null && handler != null) {
                    // Stores String.valueOf(obj) with a lifetime of 60*60*24 = 86400; the cache
                    // path above later parses this text back into TencentItemList.
                    RequestCache.getInstance().saveContent(
                            KEY_SNS_SHARE_CONFIG, String.valueOf(obj), 60L * 60 * 24);

                    TencentItemList templetObj = (TencentItemList) obj;
                    TencentItemList.Entry target = findTempletByIdentifier(
                            templetObj.items, identifier);
                    // A fresh list without the identifier gives ERROR naming the identifier that
                    // was searched.
                    if (null == target) {
                        handler.onHandlePluginResult(new PluginResult(
                                PluginResult.Status.ERROR,
                                "templet not found. please check identifier: "
                                        + identifier));
                    } else {
                        handler.onHandlePluginResult(new PluginResult(
                                PluginResult.Status.OK, target));
                    }
                } else {
                    // A null response object gives ERROR with the JSON-parse error constant.
                    if (handler != null) {
                        handler.onHandlePluginResult(new PluginResult(
                                PluginResult.Status.ERROR,
                                ResponseWrapper.PARSE_JSON_OBJECT_ERROR));
                    }
                }
            }

            @Override
            public void onFail(ServerError error) {
                if (handler != null) {
                    handler.onHandlePluginResult(new PluginResult(
                            PluginResult.Status.ERROR, error));
                }
            }
        });
    }

    /**
     * A null list returns null; otherwise the first entry whose key equals the identifier ignoring
     * case wins, so "Invite" matches a key "invite".
     */
    static TencentItemList.Entry findTempletByIdentifier(List<TencentItemList.Entry> templets,
                                                         String identifier) {
        if (null == templets) {
            return null;
        }
        for (TencentItemList.Entry entryObj : templets) {
            if (entryObj.key.equalsIgnoreCase(identifier)) {
                return entryObj;
            }
        }
        return null;
    }
}
