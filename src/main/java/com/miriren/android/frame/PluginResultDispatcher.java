package com.miriren.android.frame;

import com.zalrivio.lib.plugin.PluginResult;
import com.zalrivio.lib.plugin.PluginResultHandler;

final class PluginResultDispatcher implements Runnable
{
  final GivensSyncer syncer;

  final PluginResultHandler handler;

  final PluginResult result;

  PluginResultDispatcher(GivensSyncer syncer, PluginResultHandler handler,
      PluginResult result)
  {
    this.syncer = syncer;
    this.handler = handler;
    this.result = result;
  }

  @Override
  public final void run()
  {
    this.handler.onHandlePluginResult(this.result);
  }
}
