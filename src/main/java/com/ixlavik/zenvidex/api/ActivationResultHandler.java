/*
 * Turns the plugin result of an activation request into one call on the activation listener. An OK
 * status gives onSucceed with a fixed success text, and every other status, CANCEL included, gives
 * onFail with a fixed error text.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class ActivationResultHandler
  implements PluginResultHandler
{
  final IdsZenvidex.ActivationListener listener;

  ActivationResultHandler(IdsZenvidex.ActivationListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
    PluginResult.Status status = result.getStatus();
    // Calling equals on the OK constant means a null status goes to the failure branch instead of
    // throwing.
    if (PluginResult.Status.OK.equals(status))
    {
      Log.d(IdsZenvidex.TAG, "success");
      this.listener.onSucceed("success");
      return;
    }
    Log.d(IdsZenvidex.TAG, "error");
    this.listener.onFail("error");
  }
}
