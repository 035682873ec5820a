/*
 * Plugin contract with get and post calls, each keyed by a string with a string-keyed map,
 * answering through a PluginResultHandler. It also has an activities box view that reports back
 * through its own listener rather than a result handler.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.ProguardMethod;

import java.util.Map;

public abstract interface OperatingInterface extends PluginInterface
{
  public abstract void get(String paramString, Map<String, Object> paramMap, PluginResultHandler paramPluginResultHandler);

  public abstract void post(String paramString, Map<String, Object> paramMap, PluginResultHandler paramPluginResultHandler);

  public abstract void showActivitiesBoxView(Activity paramActivity, String paramString, Map<String, Object> paramMap, ActivitiesBoxListener paramActivitiesBoxListener);

  /**
   * Three outcomes for the activities box: completion with an untyped result, an error with an int
   * code and a message, or a return to the game.
   */
  public static abstract interface ActivitiesBoxListener extends ProguardMethod
  {
    public abstract void onComplete(Object paramObject);

    public abstract void onError(int paramInt, String paramString);

    public abstract void onReturnGame();
  }
}
