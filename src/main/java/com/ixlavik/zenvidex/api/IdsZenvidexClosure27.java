package com.ixlavik.zenvidex.api;

import com.ixlavik.zenvidex.base.plugin.PluginManager;
import com.ixlavik.zenvidex.interfaces.leisure.WeixinInterface;

final class IdsZenvidexClosure27 implements Runnable {
  final IdsZenvidex.IdsZenvidexCallBack callBack;

  IdsZenvidexClosure27(IdsZenvidex.IdsZenvidexCallBack callBack) {
    this.callBack = callBack;
  }

  @Override
  public final void run() {
    ((WeixinInterface) PluginManager.getDefault(null).findPlugin("weixin"))
        .getWeixinShareCount(new WeixinShareCountHandler(this));
  }
}
