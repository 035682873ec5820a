/*
 * Delivers a successful result to the handler once the task runs. The result has OK status and
 * carries the content string as given at construction.
 */
package com.ixlavik.zenvidex.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

class TipUpdateTask
  implements Runnable
{
  final UpdateChecker checker;
  final String content;
  final PluginResultHandler callback;

  TipUpdateTask(UpdateChecker paramUpdateChecker, String paramString, PluginResultHandler paramPluginResultHandler)
  {
    this.checker = paramUpdateChecker;
    this.content = paramString;
    this.callback = paramPluginResultHandler;
  }

  /**
   * No lookup through the checker is made, so whatever content was passed in, including null, goes
   * into the result.
   */
  public void run()
  {
    PluginResult localPluginResult = new PluginResult(PluginResult.Status.OK, this.content);
    this.callback.onHandlePluginResult(localPluginResult);
  }
}
