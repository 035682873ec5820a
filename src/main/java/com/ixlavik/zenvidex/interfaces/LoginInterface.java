/*
 * Login contract that does not extend PluginInterface itself. One login overload takes an int and
 * a map and reports to a UserInterface.LoginListener, and the other takes a string and reports to
 * a PluginResultHandler. Alongside these are SNS token get and clear calls and a view factory.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.view.View;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

public abstract interface LoginInterface
{
  public abstract void clearSnsToken();

  public abstract void getSnsToken(Activity paramActivity, String paramString, PluginResultHandler paramPluginResultHandler);

  public abstract void login(Activity paramActivity, int paramInt, Map<String, Object> paramMap, UserInterface.LoginListener paramLoginListener);

  public abstract void login(Activity paramActivity, String paramString, PluginResultHandler paramPluginResultHandler);

  public abstract View onCreateView(Activity paramActivity, String paramString, PluginResultHandler paramPluginResultHandler);
}
