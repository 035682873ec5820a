/*
 * Turns the result of a user-info change into one modifyUserInfo call on the listener. On OK the
 * user info and change type are read from the result's raw map; otherwise null and -1 are passed.
 * A null listener only produces a log line.
 */
package com.ixlavik.zenvidex.api;

import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;

import java.util.Map;

final class ModifyUserInfoResultHandler
  implements PluginResultHandler
{
  final IdsZenvidex.ModifyUserInfoListener listener;

  ModifyUserInfoResultHandler(IdsZenvidex.ModifyUserInfoListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
    if (this.listener != null)
    {
      if (result.getStatus() == PluginResult.Status.OK)
      {
        // The raw message must be a Map with a UnifyUserInfo under key_user_info and an Integer
        // under key_modify_type, or the casts throw ClassCastException.
        Map rawMessage = (Map)result.getRawMessage();
        this.listener.modifyUserInfo((UnifyUserInfo)rawMessage.get("key_user_info"), (Integer)rawMessage.get("key_modify_type"));
        return;
      }
      this.listener.modifyUserInfo(null, -1);
      return;
    }
    Log.d(IdsZenvidex.TAG, "listener is null ");
  }
}
