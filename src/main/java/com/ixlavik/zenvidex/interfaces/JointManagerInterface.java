/*
 * Plugin contract for a platform SDK. It covers init, login and charge screens, platform entry,
 * logout and exit, each reporting through a PluginResultHandler. It also has a current-Activity
 * setter and a probe by method name.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Context;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public abstract interface JointManagerInterface extends PluginInterface
{
  public abstract void enterPlatform(Context paramContext, PluginResultHandler paramPluginResultHandler);

  public abstract void exit(Context paramContext, PluginResultHandler paramPluginResultHandler);

  /**
   * Takes a method name and answers with a boolean. Which names count as present is up to each
   * implementation.
   */
  public abstract boolean hasMethod(String paramString);

  public abstract void initSdk(Context paramContext, PluginResultHandler paramPluginResultHandler);

  public abstract void logout(Context paramContext, PluginResultHandler paramPluginResultHandler);

  public abstract void setCurrentActivity(Activity paramActivity);

  public abstract void showChargeView(Activity paramActivity, String paramString1, String paramString2, float paramFloat, PluginResultHandler paramPluginResultHandler);

  public abstract void showLoginView(Activity paramActivity, String paramString, PluginResultHandler paramPluginResultHandler);
}
