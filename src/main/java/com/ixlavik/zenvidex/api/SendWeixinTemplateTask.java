/*
 * Runnable that forwards a share type, template type and extra map to the "weixin" plugin, with a
 * WeixinMessageHandler built on this task so the handler can reach callBack.
 */
package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

import java.util.Map;

final class SendWeixinTemplateTask implements Runnable {
  final int shareType;
  final String templetType;
  /**
   * Raw Map that is passed to the plugin unchanged; nothing here reads or checks its contents.
   */
  final Map extra;
  final IdsZenvidex.CallBack callBack;

  SendWeixinTemplateTask(int shareType, String templetType, Map extra, IdsZenvidex.CallBack callBack) {
    this.shareType = shareType;
    this.templetType = templetType;
    this.extra = extra;
    this.callBack = callBack;
  }

  @Override
  public final void run() {
    ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"))
        .sendWeixinMessage(shareType, templetType, extra, new WeixinMessageHandler(this));
  }
}
