package com.miriren.android.frame;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

final class PluginErrorDispatcher implements Runnable
{
  final GivensSyncer syncer;

  final PluginResultHandler handler;

  PluginErrorDispatcher(GivensSyncer syncer, PluginResultHandler handler)
  {
    this.syncer = syncer;
    this.handler = handler;
  }

  @Override
  public final void run()
  {
    this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, ""));
  }
}
