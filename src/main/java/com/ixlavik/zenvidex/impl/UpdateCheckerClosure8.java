package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class UpdateCheckerClosure8
  implements Runnable
{
  final UpdateChecker checker;
  final String content;
  final PluginResultHandler callback;

  UpdateCheckerClosure8(UpdateChecker paramUpdateChecker, String paramString, PluginResultHandler paramPluginResultHandler)
  {
    this.checker = paramUpdateChecker;
    this.content = paramString;
    this.callback = paramPluginResultHandler;
  }

  public void run()
  {
    PluginResult localPluginResult = new PluginResult(PluginResult.Status.OK, this.content);
    this.callback.onHandlePluginResult(localPluginResult);
  }
}
