package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.usernoui.bean.Account;

class UserInfoAccountListener implements UserLoginPlugin.AccountChangedListener {

    final UserLoginPlugin plugin;
    
    UserInfoAccountListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onAccountChanged(Account account) {
    }

    @Override
    public void onFail(ServerError err) {
        if (this.plugin.mPluginResultHandler != null) {
            this.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.err_detail));
        }
    }
}
