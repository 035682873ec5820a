/*
 * Runnable that asks the "skynet" plugin for a version update with the given extras, reporting
 * through an UpdateVersionResultHandler that wraps this task.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.InitializeInterface;

import java.util.Map;

final class UpdateVersionTask implements Runnable {
  /**
   * Raw map handed unchanged to versionUpdate.
   */
  final Map extras;
  final IdsZenvidex.IdsZenvidexCallBack callBack;

  UpdateVersionTask(Map extras, IdsZenvidex.IdsZenvidexCallBack callBack) {
    this.extras = extras;
    this.callBack = callBack;
  }

  @Override
  public final void run() {
    ((InitializeInterface) PluginManager.getDefault(null).findPlugin("skynet"))
        .versionUpdate(extras, new UpdateVersionResultHandler(this));
  }
}
