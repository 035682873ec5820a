/*
 * Single-method callback that receives an Activity when it resumes.
 */
package com.ixlavik.zenvidex.interfaces;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.internal.ProguardMethod;

public abstract interface OnResumeListener extends ProguardMethod
{
  public abstract void onResume(Activity paramActivity);
}
