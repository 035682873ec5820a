/*
 * Handles the outcome of a QQ share. Each callback first deletes the temporary image at
 * TencentUserPlugin.sQQShareTempPath, then reports to the static TencentUserPlugin.mHandler. When
 * no handler is set, an error is shown as a toast instead, while cancel and success are dropped
 * silently.
 */
package com.ixlavik.zenvidex.plugin.tencent;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.zalrivio.lib.utils.LogUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Share listener: removes the temporary image and forwards the share result.
 */
class QQShareListener
        implements IUiListener
{
    final TencentUserPlugin plugin;

    QQShareListener(TencentUserPlugin plugin)
    {
        this.plugin = plugin;
    }

    @Override
    public void onError(UiError arg1)
    {
        // The temp image is removed before reporting on every outcome, so the file is never left
        // behind after the handler or toast runs.
        this.plugin.deleteImageFile(TencentUserPlugin.sQQShareTempPath);
        LogUtil.d("QQSharePlugin", "onError: " + arg1.errorMessage);
        if (TencentUserPlugin.mHandler != null) {
            TencentUserPlugin.mHandler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.ERROR, arg1.errorMessage));
        } else {
            // The toast message is the localized share_failed text with the SDK's error message
            // appended directly after it.
            this.plugin.makeToast(this.plugin.getString("share_failed") +
                    arg1.errorMessage);
        }
    }

    @Override
    public void onCancel()
    {
        this.plugin.deleteImageFile(TencentUserPlugin.sQQShareTempPath);
        LogUtil.d("QQSharePlugin", "onCancel");
        if (TencentUserPlugin.mHandler != null)
            TencentUserPlugin.mHandler.onHandlePluginResult(new PluginResult(
                    PluginResult.Status.CANCEL,
                    this.plugin.getString("user_cancel")));
    }

    @Override
    public void onComplete(Object response)
    {
        LogUtil.d("QQSharePlugin", "onComplete: -------------" + response.toString());

        this.plugin.deleteImageFile(TencentUserPlugin.sQQShareTempPath);

        if (response != null) {
            LogUtil.d("QQSharePlugin", "onComplete: " + response.toString());
        }

        // Success passes the response's string form as the OK message.
        if (TencentUserPlugin.mHandler != null)
            TencentUserPlugin.mHandler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK,
                            response.toString()));
    }
}
