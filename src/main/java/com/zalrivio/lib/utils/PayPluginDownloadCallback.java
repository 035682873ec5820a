/*
 * Handles the result of a pay plugin download: on success it logs the time elapsed since startTime
 * and hands the plugin info and name back to the DynamicUtils instance; on failure it only logs.
 */
package com.zalrivio.lib.utils;

import com.zalrivio.lib.bean.PluginInfo;
import com.zalrivio.lib.internal.RequestCallback;
import com.zalrivio.lib.internal.ServerError;

class PayPluginDownloadCallback implements RequestCallback {
    final DynamicUtils dynamicUtils;
    final long startTime;
    final PluginInfo pluginInfo;
    final String pluginName;

    PayPluginDownloadCallback(DynamicUtils dynamicUtils, long startTime, PluginInfo pluginInfo, String pluginName) {
        this.dynamicUtils = dynamicUtils;
        this.startTime = startTime;
        this.pluginInfo = pluginInfo;
        this.pluginName = pluginName;
    }

    @Override
    public void onSuccess(Object data) {
        // The difference is in milliseconds when startTime came from System.currentTimeMillis,
        // e.g. 1000 then 1450 logs 450.
        LogUtil.i("DynamicUtils", "支付插件下载成功 time = " + (System.currentTimeMillis() - this.startTime));
        DynamicUtils.access$3600(this.dynamicUtils, this.pluginInfo, this.pluginName);
    }

    @Override
    public void onFail(ServerError error) {
        // The error is ignored, so DynamicUtils gets no call after a failed download.
        LogUtil.i("DynamicUtils", "支付插件下载失败");
    }
}
