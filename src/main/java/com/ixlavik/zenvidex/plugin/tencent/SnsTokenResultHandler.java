/*
 * Chains the QQ login to the Tencent account login. An OK result counts only if the shared
 * TencentUserPlugin.mTencentSession was also built; in that case loginByTencent continues with the
 * same final handler. Otherwise the parent plugin's loading bar is closed and the original result
 * is passed through unchanged.
 */
package com.ixlavik.zenvidex.plugin.tencent;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.zalrivio.lib.utils.LogUtil;

/**
 * Continues with the Tencent login once the QQ login succeeded.
 */
class SnsTokenResultHandler
        implements PluginResultHandler
{
    final TencentUserPlugin plugin;
    final PluginResultHandler handler;

    SnsTokenResultHandler(TencentUserPlugin plugin, PluginResultHandler handler)
    {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onHandlePluginResult(PluginResult result)
    {
        LogUtil.d("QQSharePlugin", "login result:" + result.toString());
        // Both checks are needed because loginByTencent takes the shared session itself; an OK
        // with a null session falls into the else branch and is forwarded with its OK status.
        if ((result.getStatus() == PluginResult.Status.OK) && (TencentUserPlugin.mTencentSession != null)) {
            LogUtil.d("QQSharePlugin", "login success");
            this.plugin.loginByTencent(TencentUserPlugin.mTencentSession, this.handler);
        } else {
            // The loading bar is closed only on this path; on the success path it is not touched
            // here.
            if (this.plugin.mParentPlugin != null) {
                this.plugin.mParentPlugin.closeLoadingBar();
            }

            if (this.handler != null)
                this.handler.onHandlePluginResult(result);
        }
    }
}
