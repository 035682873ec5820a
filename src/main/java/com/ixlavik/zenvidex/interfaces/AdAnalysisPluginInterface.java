/*
 * Plugin contract with two event hooks, one for registration and one for app start, each taking a
 * Context and a string.
 */
package com.ixlavik.zenvidex.interfaces;

import android.content.Context;

import com.ixlavik.zenvidex.base.PluginInterface;

public abstract interface AdAnalysisPluginInterface extends PluginInterface
{
  public abstract void analysisRegist(Context paramContext, String paramString);

  public abstract void analysisStartApp(Context paramContext, String paramString);
}
