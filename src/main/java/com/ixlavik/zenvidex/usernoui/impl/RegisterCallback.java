package com.ixlavik.zenvidex.usernoui.impl;

import com.calbedex.track.CalbeDexAPI;
import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.base.plugin.PluginResultHandler;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.usernoui.bean.RegisterInfo;
import com.ixlavik.zenvidex.usernoui.bean.UserActionIDDef;

class RegisterCallback implements RequestCallback {

    final UserLoginPlugin plugin;
    final PluginResultHandler handler;
    
    RegisterCallback(UserLoginPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object object) {
        RegisterInfo info = (RegisterInfo) object;
        String key = info.token_key;
        String secret = info.token_secret;
        this.plugin.saveToken(key, secret);
        this.plugin.getAccountInfo(new RegisterAccountListener(this), true, true);
    }

    @Override
    public void onFail(ServerError err) {
        CalbeDexAPI.onActionReportEvent(Integer.valueOf(UserActionIDDef.REG_FAILURE_ACITON_ID));
        this.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
    }
}
