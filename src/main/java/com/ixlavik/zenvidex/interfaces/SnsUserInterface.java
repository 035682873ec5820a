/*
 * Extends UserInterface with social-network calls. There are friend, follower and bilateral lists
 * that each take two ints, a bind check, posting with a string and a byte array, and unbinding.
 * The lists, posting and unbinding all report through a PluginResultHandler.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public abstract interface SnsUserInterface extends UserInterface
{
  /**
   * The only network type constant declared here.
   */
  public static final int SINA_SNS_TYPE = 1;

  public abstract void getBilateral(Activity paramActivity, int paramInt1, int paramInt2, PluginResultHandler paramPluginResultHandler);

  public abstract void getFollowers(Activity paramActivity, int paramInt1, int paramInt2, PluginResultHandler paramPluginResultHandler);

  public abstract void getFriends(Activity paramActivity, int paramInt1, int paramInt2, PluginResultHandler paramPluginResultHandler);

  public abstract boolean isBindSns();

  public abstract void postWeiboMsg(Activity paramActivity, int paramInt, String paramString, byte[] paramArrayOfByte, PluginResultHandler paramPluginResultHandler);

  public abstract void unbindWeibo(Activity paramActivity, int paramInt, PluginResultHandler paramPluginResultHandler);
}
