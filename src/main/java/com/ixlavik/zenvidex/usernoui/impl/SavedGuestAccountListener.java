package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.Account;

class SavedGuestAccountListener implements UserLoginPlugin.AccountChangedListener {
    final UserLoginPlugin plugin;

    SavedGuestAccountListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onFail(ServerError error) {
        plugin.ledouGuestLogin();
    }

    @Override
    public void onAccountChanged(Account account) {
        LogUtil.d("UserLoginPlugin", "account.player.id=" + account.player.id);
        plugin.setTrackEvent(account, false);
    }
}
