/*
 * Gives PaymentFrameworkInterface neutral defaults: lookups return null, zero, false or an empty
 * map, and actions do nothing. A subclass therefore overrides only the calls it actually backs.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.base.plugin.Plugin;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class PaymentFrameAbstract extends Plugin
  implements PaymentFrameworkInterface
{
  public String getGivensForProduct(String paramString)
  {
    return null;
  }

  public void getGivensListForProduct(PluginResultHandler paramPluginResultHandler)
  {
  }

  /**
   * Returns a new empty HashMap on each call, never null, so callers may read or fill it without a
   * null check.
   */
  public Map<String, Object> getPayConfig(int paramInt)
  {
    return new HashMap<String, Object>();
  }

  public float getTotalPaidAmount()
  {
    return 0.0F;
  }

  public boolean isProductPurchased(String paramString)
  {
    return false;
  }

  public void onUserLoggedIn()
  {
  }

  /**
   * Does nothing, so the handler is never called and a purchase through this default never reports
   * back.
   */
  public void purchaseProduct(Activity paramActivity, String paramString1, String paramString2, String paramString3, PluginResultHandler paramPluginResultHandler)
  {
  }

  public void showRedeemView(Activity paramActivity, PluginResultHandler paramPluginResultHandler)
  {
  }
}
