/*
 * Single-method callback that receives an Activity when it pauses.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.internal.ProguardMethod;

public abstract interface OnPauseListener extends ProguardMethod
{
  public abstract void onPause(Activity paramActivity);
}
