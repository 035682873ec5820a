/*
 * Plugin contract for buying products. It covers purchasing from an Activity, checking whether a
 * product was bought, reading a paid total and per-product givens, fetching a pay config by int,
 * showing a redeem screen, and a notification after user login.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.Map;

public abstract interface PaymentFrameworkInterface extends PluginInterface
{
  public abstract String getGivensForProduct(String paramString);

  public abstract void getGivensListForProduct(PluginResultHandler paramPluginResultHandler);

  /**
   * The config comes back as a string-keyed map, and the default in PaymentFrameAbstract returns
   * an empty one.
   */
  public abstract Map<String, Object> getPayConfig(int paramInt);

  public abstract float getTotalPaidAmount();

  public abstract boolean isProductPurchased(String paramString);

  public abstract void onUserLoggedIn();

  public abstract void purchaseProduct(Activity paramActivity, String paramString1, String paramString2, String paramString3, PluginResultHandler paramPluginResultHandler);

  public abstract void showRedeemView(Activity paramActivity, PluginResultHandler paramPluginResultHandler);
}
