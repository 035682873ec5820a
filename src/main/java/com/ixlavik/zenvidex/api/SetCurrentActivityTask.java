/*
 * Runnable that stores its activity as the current one in the shared IdsZenvidexCache on whichever
 * thread runs it.
 */
package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

final class SetCurrentActivityTask
  implements Runnable
{
  final Activity activity;

  SetCurrentActivityTask(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    IdsZenvidexCache.get().setCurrentActivity(this.activity);
  }
}
