package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.internal.ServerError;

class BackgroundOAuthListener implements OAuthMachine.OAuthMachineListener {

    final UserLoginPlugin plugin;
    
    BackgroundOAuthListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(String token, String secret) {
        plugin.saveToken(token, secret);
        plugin.getAccountInfo(this.plugin.mBackgroundListener, true, true);
    }

    @Override
    public void onFail(ServerError err) {
        this.plugin.mBackgroundListener.onFail(err);
    }
}
