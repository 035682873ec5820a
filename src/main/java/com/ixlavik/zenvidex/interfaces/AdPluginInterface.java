/*
 * Plugin contract for ads. Banner views are built on an Activity. Promotion ads can be preloaded,
 * checked for cache readiness, and then activated either synchronously or asynchronously. There is
 * also a list view and a map of filter items, and results come back through PluginResultHandler.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.view.View;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

import java.util.HashMap;

public abstract interface AdPluginInterface extends PluginInterface
{
  /**
   * Banner type codes run from 1 to 4. Values 1 and 2 also appear among the promotion codes below,
   * so a bare number does not show which kind it is.
   */
  public static final int TYPE_BANNER_DEFAULT = 1;
  public static final int TYPE_BANNER_DETAIL = 2;
  public static final int TYPE_BANNER_FLOATING = 4;
  public static final int TYPE_BANNER_INSERT = 3;
  /**
   * Promotion type codes. They reuse 1 and 2 from the banner codes, so keep the two sets apart
   * when passing an int type.
   */
  public static final int TYPE_PROMOTION_FULL_SCREEN = 1;
  public static final int TYPE_PROMOTION_NOT_FULL = 2;

  public abstract void activatePromotionAd(Activity paramActivity, int paramInt, String paramString, PluginResultHandler paramPluginResultHandler);

  public abstract void activatePromotionAdAsyn(Activity paramActivity, int paramInt, String paramString, PluginResultHandler paramPluginResultHandler);

  public abstract View generateBannerView(Activity paramActivity, int paramInt1, int paramInt2, PluginResultHandler paramPluginResultHandler);

  public abstract View generateBannerView(Activity paramActivity, int paramInt, PluginResultHandler paramPluginResultHandler);

  /**
   * Takes an int and a string and answers at once with a boolean, with no result handler.
   */
  public abstract boolean isCachedProductReady(int paramInt, String paramString);

  public abstract void preloadPromotionAd(Activity paramActivity, int paramInt, String paramString, PluginResultHandler paramPluginResultHandler);

  public abstract HashMap<String, Object> retrieveFilterItems();

  public abstract void showListAdView(Activity paramActivity, PluginResultHandler paramPluginResultHandler);
}
