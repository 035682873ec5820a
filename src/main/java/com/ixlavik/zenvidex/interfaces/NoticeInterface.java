/*
 * Plugin contract with one method to show a notice. Its first flag is a Boolean object, so it may
 * be null, unlike a primitive.
 */
package com.ixlavik.zenvidex.interfaces;

import com.ixlavik.zenvidex.base.PluginInterface;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;

public abstract interface NoticeInterface extends PluginInterface
{
  public abstract void showNotice(Boolean paramBoolean, int paramInt, PluginResultHandler paramPluginResultHandler);
}
