/*
 * Plugin contract to show or hide a floating view over an Activity, where show takes an extra
 * boolean option.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;

public abstract interface FloatLayerInterface extends PluginInterface
{
  public abstract void hideFloatView(Activity paramActivity);

  public abstract void showFloatView(Activity paramActivity, boolean paramBoolean);
}
