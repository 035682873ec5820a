/*
 * Gives payment plugins default answers to the status queries and empty Activity lifecycle
 * callbacks, so a subclass overrides only what it needs. The pay method from PaymentInterface is
 * not defined here, so concrete subclasses must supply it.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlavik.zenvidex.base.plugin.Plugin;

public abstract class AbstractPaymentPlugin extends Plugin
  implements PaymentInterface
{
  public static final String ALREADY_PAID = "already_paid";
  public static final String NOT_SUPPORTED = "not_supported";

  public String getPayChannelId()
  {
    return null;
  }

  public boolean hasAlreadyPaid()
  {
    return false;
  }

  /**
   * Defaults to false, so a subclass that does not override this reports itself as unavailable.
   */
  public boolean isEnabled()
  {
    return false;
  }

  /**
   * Defaults to true, unlike isEnabled, so this check passes with no initialization step.
   */
  public boolean isInitialized()
  {
    return true;
  }

  /**
   * Reports every result as unsuccessful, whatever request code, result code or Intent is passed
   * in.
   */
  public boolean isTransactionSuccess(int paramInt1, int paramInt2, Intent paramIntent)
  {
    return false;
  }

  public void onCreate(Activity paramActivity, Bundle paramBundle)
  {
  }

  public void onDestroy(Activity paramActivity)
  {
  }

  public void onPause(Activity paramActivity)
  {
  }

  public void onResume(Activity paramActivity)
  {
  }

  public void onWindowFocusChanged(Activity paramActivity, boolean paramBoolean)
  {
  }
}
