package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.OAuthMachine;
import com.ixlavik.zenvidex.lib.internal.ServerError;

class SavedAccountOAuthListener implements OAuthMachine.OAuthMachineListener {

    final UserLoginPlugin plugin;
    
    SavedAccountOAuthListener(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }
                
    @Override
    public void onSuccess(String token, String secret) {
        this.plugin.saveToken(token, secret);
        this.plugin.getAccountInfo(new RetryAccountListener(this), true, true);
    }

    @Override
    public void onFail(ServerError err) {
        this.plugin.mIsAuthorized = false;
        IdsZenvidexCache.get().put("IsAuthorized", false);
        IdsZenvidexCache.get().commit();
        this.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
    }
}
