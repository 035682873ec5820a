/*
 * Routes the outcome of an account change during registration through the RegisterCallback that
 * created it, sending failures as ERROR results and successes to event tracking.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.usernoui.bean.Account;

class RegisterAccountListener implements UserLoginPlugin.AccountChangedListener {

    final RegisterCallback parent;
    
    RegisterAccountListener(RegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onFail(ServerError err) {
        this.parent.handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
    }

    @Override
    public void onAccountChanged(Account acc) {
        // Only this listener passes true; the login listeners pass false.
        this.parent.plugin.setTrackEvent(acc, true);
    }
}
