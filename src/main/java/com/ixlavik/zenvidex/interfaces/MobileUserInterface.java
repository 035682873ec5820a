/*
 * Extends UserInterface with a validity check on a broadcast Intent, a leaderboard identifier
 * parser that answers through a result handler, and bind-phone and settings screens.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public abstract interface MobileUserInterface extends UserInterface
{
  public abstract boolean isBoardcastSignValid(Intent paramIntent);

  public abstract void parseLeaderboardIdentifier(String paramString, PluginResultHandler paramPluginResultHandler);

  public abstract void showBindPhoneView(Activity paramActivity);

  public abstract void showSettingsView(Context paramContext);
}
