/*
 * Stubs four of the five LoginInterface methods: the token calls and the map-based login do
 * nothing, and onCreateView returns null. The string-based login is left for subclasses to
 * implement.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.view.View;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

public abstract class LoginAbstract extends Plugin
  implements LoginInterface
{
  public void clearSnsToken()
  {
  }

  public void getSnsToken(Activity paramActivity, String paramString, PluginResultHandler paramPluginResultHandler)
  {
  }

  public void login(Activity paramActivity, int paramInt, Map<String, Object> paramMap, UserInterface.LoginListener paramLoginListener)
  {
  }

  /**
   * Returning null means no view is produced, so callers must check before adding the result to a
   * layout.
   */
  public View onCreateView(Activity paramActivity, String paramString, PluginResultHandler paramPluginResultHandler)
  {
    return null;
  }
}
