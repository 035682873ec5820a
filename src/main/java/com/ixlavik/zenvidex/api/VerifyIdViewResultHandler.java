/*
 * Reports the result of the ID-verification view to the callback. The raw message's string form
 * goes to onSucceeded when the status is OK and to onFailed otherwise.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

final class VerifyIdViewResultHandler
  implements PluginResultHandler
{
  final IdsZenvidex.IdsZenvidexCallBack callback;

  VerifyIdViewResultHandler(IdsZenvidex.IdsZenvidexCallBack callback)
  {
    this.callback = callback;
  }

  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
    PluginResult.Status status = result.getStatus();
    // The raw message must be non-null for any status, since toString() is called before the
    // branch.
    String message = result.getRawMessage().toString();
    if (PluginResult.Status.OK.equals(status))
    {
      Log.d(IdsZenvidex.TAG, "verifyIDViewUnify success");
      this.callback.onSucceeded(message);
      return;
    }
    this.callback.onFailed(message);
  }
}
