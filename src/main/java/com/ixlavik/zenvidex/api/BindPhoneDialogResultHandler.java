/*
 * Passes the result of the phone-binding dialog to the caller's callback. The plugin's message
 * text goes through unchanged to onSucceeded or onFailed.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class BindPhoneDialogResultHandler
  implements PluginResultHandler
{
  final IdsZenvidex.IdsZenvidexCallBack callback;

  BindPhoneDialogResultHandler(IdsZenvidex.IdsZenvidexCallBack callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
    PluginResult.Status status = result.getStatus();
    String message = result.getMessage();
    // Any status other than OK, CANCEL included, is reported through onFailed.
    if (status == PluginResult.Status.OK)
    {
      this.callback.onSucceeded(message);
      return;
    }
    this.callback.onFailed(message);
  }
}
