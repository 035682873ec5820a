/*
 * Plugin contract with an activity lookup, a presence check, and two screens. Each screen takes
 * the host Activity and reports back through a PluginResultHandler.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public abstract interface ActivityInterface extends PluginInterface
{
  public abstract void getActivity();

  public abstract boolean isExistActivity();

  public abstract void showRankView(Activity paramActivity, PluginResultHandler paramPluginResultHandler);

  public abstract void showRegistInfoView(Activity paramActivity, PluginResultHandler paramPluginResultHandler);
}
