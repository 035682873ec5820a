/*
 * Contract for a service panel, and unlike most neighbouring interfaces it does not extend
 * PluginInterface. It covers init with an Activity and an option map, two show overloads, hide, a
 * menu view, unread message counts with a change listener, and WeChat callback hooks.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

public abstract interface IUnifyServiceInterface
{
  public abstract void getUnreadMessageCount(PluginResultHandler paramPluginResultHandler);

  public abstract void hide();

  public abstract void hideMenuView();

  public abstract void onFinish(Activity paramActivity);

  public abstract void setMessageChangeListener(PluginResultHandler paramPluginResultHandler);

  public abstract void show(Activity paramActivity);

  public abstract void show(Activity paramActivity, int paramInt1, int paramInt2, float paramFloat);

  public abstract void showMenuView(Activity paramActivity);

  public abstract void unifyServiceInit(Activity paramActivity, HashMap<String, Object> paramHashMap, PluginResultHandler paramPluginResultHandler);

  /**
   * Both WeChat hooks take an untyped Object, so implementers must cast it to the type they
   * expect.
   */
  public abstract void weChatRequestCallBack(Activity paramActivity, Object paramObject);

  public abstract void weChatResponseCallBack(Activity paramActivity, Object paramObject);
}
