/*
 * Runnable that requests the WeChat share count from the "weixin" plugin; the
 * WeixinShareCountHandler gets this task so it can reach the stored callBack.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

final class WxRedPackageShareCountTask implements Runnable {
  final IdsZenvidex.IdsZenvidexCallBack callBack;

  WxRedPackageShareCountTask(IdsZenvidex.IdsZenvidexCallBack callBack) {
    this.callBack = callBack;
  }

  @Override
  public final void run() {
    ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"))
        .getWeixinShareCount(new WeixinShareCountHandler(this));
  }
}
