package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.usernoui.bean.Account;

class TokenLoginAccountListener implements UserLoginPlugin.AccountChangedListener {

    final UserLoginPlugin plugin;
    
    TokenLoginAccountListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFail(ServerError err) {
        this.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
    }

    @Override
    public void onAccountChanged(Account acc) {
        this.plugin.setTrackEvent(acc,false);
    }
}
