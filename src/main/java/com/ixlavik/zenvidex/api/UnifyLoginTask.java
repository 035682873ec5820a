/*
 * Runnable that starts a login through the unify login interface from IdsZenvidex and reports the
 * outcome to the static login listener. The activity, parameter map and login type are passed
 * through unchanged. The anonymous handler maps the result: OK with a UnifyUserInfo becomes
 * onSuccess with a filled UserInfo, CANCEL becomes onCancel, ERROR becomes onFailed with code -1,
 * and any other status becomes onLogout. An exception thrown while getting the interface or
 * starting the login is logged and reported as onFailed.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.common.UnifyUserInfo;
import com.ixlavik.zenvidex.lib.common.UserInfo;
import com.zalrivio.lib.utils.LogUtil;

import java.util.HashMap;

final class UnifyLoginTask
  implements Runnable
{
  final Activity activity;
  final HashMap hashMap;
  final int loginType;

  UnifyLoginTask(Activity activity, HashMap hashMap, int loginType)
  {
    this.activity = activity;
    this.hashMap = hashMap;
    this.loginType = loginType;
  }

  @Override
  public final void run()
  {
    PluginResultHandler loginHandler = new PluginResultHandler()
    {
      @Override
      public void onHandlePluginResult(PluginResult result)
      {
        // The listener is read when the result arrives; if it is null then, the result is dropped.
        if (IdsZenvidex.mLoginListener == null)
          return;
        if (result.getStatus() == PluginResult.Status.OK)
        {
          Object rawMessage = result.getRawMessage();
          if ((rawMessage instanceof UnifyUserInfo))
          {
            UnifyUserInfo unifyUserInfo = (UnifyUserInfo)rawMessage;
            UserInfo userInfo = new UserInfo();
            // getGame_info() and account_info are used without null checks, so a successful login
            // result must fill both.
            userInfo.gameId = unifyUserInfo.getGame_info().getGame_id();
            userInfo.openId = unifyUserInfo.getOpenId();
            userInfo.sessionId = unifyUserInfo.getSessionId();
            // Example: a mobile of "" leaves mobile unset and hasMobile at UserInfo's default,
            // while any non-empty value sets hasMobile to 1.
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
          Log.e(IdsZenvidex.TAG, "loign CANCEL");
          IdsZenvidex.mLoginListener.onCancel();
          return;
        }
        if (result.getStatus() == PluginResult.Status.ERROR)
        {
          // The raw message is appended to the log as it is, then cast to String for the listener,
          // so an ERROR payload must be a String or null.
          StringBuilder builder = new StringBuilder("loign ERROR");
          builder.append(result.getRawMessage());
          Log.e(IdsZenvidex.TAG, builder.toString());
          IdsZenvidex.mLoginListener.onFailed(-1, (String)result.getRawMessage());
          return;
        }
        StringBuilder builder = new StringBuilder("loign result.getRawMessage()");
        builder.append(result.getRawMessage());
        Log.e(IdsZenvidex.TAG, builder.toString());
        IdsZenvidex.mLoginListener.onLogout();
      }
    };
    try
    {
      // Both getUnifyLoginInterface() and login() are inside the try, so a failure in either one
      // ends up in the catch.
      IdsZenvidex.getUnifyLoginInterface().login(this.activity, this.hashMap, this.loginType, loginHandler);
      return;
    }
    catch (Exception e)
    {
      StringBuilder builder = new StringBuilder("isLeYi = ");
      builder.append(IdsZenvidex.isLeYi());
      builder.append("|");
      builder.append(e);
      LogUtil.e(IdsZenvidex.TAG, builder.toString());
      LogUtil.printStackTrace(e);
      // The catch checks the listener itself because it runs outside the result handler. The
      // exception's string form becomes the failure message.
      if (IdsZenvidex.mLoginListener != null)
        IdsZenvidex.mLoginListener.onFailed(-1, String.valueOf(e));
    }
  }
}
