/*
 * Passes the result of a verification-code request to the callback. OK forwards the plugin message
 * to onSucceeded, and every other status logs that message and forwards it to onFailed.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class VerificationCodeResultHandler
  implements PluginResultHandler
{
  final IdsZenvidex.IdsZenvidexCallBack callback;

  VerificationCodeResultHandler(IdsZenvidex.IdsZenvidexCallBack callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
    PluginResult.Status status = result.getStatus();
    String message = result.getMessage();
    if (status == PluginResult.Status.OK)
    {
      this.callback.onSucceeded(message);
      return;
    }
    // Only the failure path writes to the log, so successful requests leave no log entry from this
    // handler.
    Log.e(IdsZenvidex.TAG, "msg-->" + message);
    this.callback.onFailed(message);
  }
}
