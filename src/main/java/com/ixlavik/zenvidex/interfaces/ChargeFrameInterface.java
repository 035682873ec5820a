/*
 * Plugin contract for a charge screen. It has two entry points, each taking an Activity, a loosely
 * typed option map and a result handler, plus a boolean charge-once flag with a getter and setter.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

public abstract interface ChargeFrameInterface extends PluginInterface
{
  /**
   * Paired with setCharegeOnce. Implementers must match this exact spelling.
   */
  public abstract boolean getCharegeOnce();

  public abstract void setCharegeOnce(boolean paramBoolean);

  public abstract void showChargeView(Activity paramActivity, Map<Object, Object> paramMap, PluginResultHandler paramPluginResultHandler);

  public abstract void startPayByMethodId(Activity paramActivity, Map<Object, Object> paramMap, PluginResultHandler paramPluginResultHandler);
}
