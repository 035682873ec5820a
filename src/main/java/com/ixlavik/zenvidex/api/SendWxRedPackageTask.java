/*
 * Runnable that asks the "weixin" plugin to send a red-package message for a share type and count,
 * handing it a WxRedPackageHandler built on this task.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

final class SendWxRedPackageTask implements Runnable {
  final int shareType;
  /**
   * Passed to sendWXRedPackageMessage as is; no range check is made here.
   */
  final int redBagNum;
  final IdsZenvidex.CallBack callBack;

  SendWxRedPackageTask(int shareType, int redBagNum, IdsZenvidex.CallBack callBack) {
    this.shareType = shareType;
    this.redBagNum = redBagNum;
    this.callBack = callBack;
  }

  @Override
  public final void run() {
    ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"))
        .sendWXRedPackageMessage(shareType, redBagNum, new WxRedPackageHandler(this));
  }
}
