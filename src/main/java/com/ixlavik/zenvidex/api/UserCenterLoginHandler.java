/*
 * Reports the result of a user-center login to the static login listener in IdsZenvidex. OK with a
 * UnifyUserInfo payload is copied into a UserInfo and passed to onSuccess. CANCEL goes to
 * onCancel, WAIT goes to onLogout, and every other status, ERROR included, goes to onFailed with
 * code -1 and the raw message cast to String.
 */
package com.ixlavik.zenvidex.api;

import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.common.UserInfo;

final class UserCenterLoginHandler
  implements PluginResultHandler
{
  @Override
  public final void onHandlePluginResult(PluginResult result)
  {
    // Nothing is reported or logged when no listener is set at the time the result arrives.
    if (IdsZenvidex.mLoginListener == null)
      return;
    if (result.getStatus() == PluginResult.Status.OK)
    {
      Object rawMessage = result.getRawMessage();
      // Any other payload type on OK ends the call with no listener notification.
      if ((rawMessage instanceof UnifyUserInfo))
      {
        UnifyUserInfo unifyUserInfo = (UnifyUserInfo)rawMessage;
        UserInfo userInfo = new UserInfo();
        userInfo.gameId = unifyUserInfo.getGame_info().getGame_id();
        userInfo.openId = unifyUserInfo.getOpenId();
        userInfo.sessionId = unifyUserInfo.getSessionId();
        // Blank optional fields are skipped, so UserInfo keeps its defaults for them. hasMobile
        // becomes 1 only when a mobile is present.
        boolean mobileEmpty = TextUtils.isEmpty(unifyUserInfo.account_info.getMobile());
        if (!mobileEmpty)
        {
          userInfo.mobile = unifyUserInfo.account_info.getMobile();
          userInfo.hasMobile = 1;
        }
        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getBind()))
          userInfo.hasBind = unifyUserInfo.account_info.getBind();
        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getNick_name()))
          userInfo.nickName = unifyUserInfo.account_info.getNick_name();
        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getAvatar_url()))
          userInfo.avatarUrl = unifyUserInfo.account_info.getAvatar_url();
        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getGender()))
          userInfo.gender = unifyUserInfo.account_info.getGender();
        if (!TextUtils.isEmpty(unifyUserInfo.account_info.getPlayer_id()))
          userInfo.playerId = unifyUserInfo.account_info.getPlayer_id();
        Log.e(IdsZenvidex.TAG, "loign success");
        IdsZenvidex.mLoginListener.onSuccess(userInfo);
        return;
      }
      return;
    }
    if (result.getStatus() == PluginResult.Status.CANCEL)
    {
      IdsZenvidex.mLoginListener.onCancel();
      return;
    }
    // WAIT is reported to the listener as a logout
    if (result.getStatus() == PluginResult.Status.WAIT)
    {
      IdsZenvidex.mLoginListener.onLogout();
      return;
    }
    // The cast needs the raw message to be a String or null; any other type throws
    // ClassCastException here.
    IdsZenvidex.mLoginListener.onFailed(-1, (String)result.getRawMessage());
  }
}
