/*
 * Same shape as CmccOnlinePaymentInterface minus the login check. It extends PaymentInterface with
 * init, a channel lookup, a per-key activation flag and an exit dialog.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public abstract interface CmccPaymentInterface extends PaymentInterface
{
  public abstract boolean getActivateFlag(String paramString);

  public abstract String getCmccChannel();

  public abstract void init(Activity paramActivity, String paramString);

  public abstract void showExit(Activity paramActivity, PluginResultHandler paramPluginResultHandler);
}
