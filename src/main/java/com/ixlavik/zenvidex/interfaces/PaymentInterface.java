/*
 * Base payment contract in which pay takes a string-keyed map and reports through a handler.
 * Beside it are checks for already paid and enabled, and isTransactionSuccess, which judges a
 * result from two ints and an Intent.
 */
package com.ixlavik.zenvidex.interfaces;

import android.content.Intent;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

public abstract interface PaymentInterface extends PluginInterface
{
  public abstract boolean hasAlreadyPaid();

  public abstract boolean isEnabled();

  public abstract boolean isTransactionSuccess(int paramInt1, int paramInt2, Intent paramIntent);

  public abstract void pay(HashMap<String, Object> paramHashMap, PluginResultHandler paramPluginResultHandler);
}
