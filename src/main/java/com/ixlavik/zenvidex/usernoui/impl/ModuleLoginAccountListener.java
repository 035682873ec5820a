package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.usernoui.bean.Account;

class ModuleLoginAccountListener implements UserLoginPlugin.AccountChangedListener {
    final UserLoginPlugin plugin;

    ModuleLoginAccountListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFail(ServerError error) {
        plugin.closeLoadingBar();
    }

    @Override
    public void onAccountChanged(Account account) {
        plugin.setTrackEvent(account, false);
        plugin.closeLoadingBar();
    }
}
