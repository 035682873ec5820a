package com.ixlavik.zenvidex.interfaces.leisure;

import com.ixlavik.zenvidex.base.plugin.Plugin;

public abstract class WeixinAbstract extends Plugin implements WeixinInterface {
}
