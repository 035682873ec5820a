/*
 * Receives the result of a templet lookup. On OK it fills the templet entry with the caller's data
 * through TencentUserPlugin.analyseTemplet, copies the resulting entry into a QQ share Bundle and
 * starts the share through doShareToQQ on the stored activity. On any other status it logs the
 * lookup's raw message and forwards it as an ERROR. The share outcome itself is not reported to
 * the handler from here.
 */
package com.ixlavik.zenvidex.plugin.tencent;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.plugin.tencent.bean.TencentItemList;

import java.util.HashMap;

/**
 * Shares to QQ with the templet found by identifier, or reports the lookup error.
 */
class ShareByTempletResultHandler
        implements PluginResultHandler
{
    final TencentUserPlugin plugin;
    /**
     * Values that analyseTemplet substitutes into the templet entry.
     */
    final HashMap data;
    final Activity activity;
    final PluginResultHandler handler;

    ShareByTempletResultHandler(TencentUserPlugin plugin, HashMap data, Activity activity, PluginResultHandler handler)
    {
        this.plugin = plugin;
        this.data = data;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result)
    {
        if (result.getStatus() == PluginResult.Status.OK) {
            // The raw message of an OK result must be a TencentItemList.Entry, or this cast
            // throws.
            TencentItemList.Entry realData = TencentUserPlugin.analyseTemplet(
                    (TencentItemList.Entry) result.getRawMessage(), this.data);
            Bundle params = new Bundle();
            params.putString("targetUrl", realData.description);
            params.putString("title", realData.url);
            params.putString("imageUrl", realData.label);
            params.putString("summary", realData.iconUrl);

            this.plugin.doShareToQQ(this.activity, params);
        } else {
            // String concatenation prints a null raw message as null, so this log line cannot
            // fail.
            Log.e("QQSharePlugin", "ShareToQQByTemplet happened error:" +
                    result.getRawMessage());
            if (this.handler != null) {
                // Unlike the log line above, toString here needs a non-null raw message.
                this.handler.onHandlePluginResult(new PluginResult(
                        PluginResult.Status.ERROR, result.getRawMessage().toString()));
            }
        }
    }
}
