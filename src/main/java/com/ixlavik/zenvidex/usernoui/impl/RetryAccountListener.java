/*
 * Routes the outcome of an account change from a saved account's OAuth flow: success goes to the
 * plugin's event tracking with false, failure becomes an ERROR PluginResult.
 */
package com.ixlavik.zenvidex.usernoui.impl;

import com.ixlavik.zenvidex.base.plugin.PluginResult;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.usernoui.bean.Account;

class RetryAccountListener implements UserLoginPlugin.AccountChangedListener {

    final SavedAccountOAuthListener parent;
    
    RetryAccountListener(SavedAccountOAuthListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAccountChanged(Account acc) {
        this.parent.plugin.setTrackEvent(acc, false);
    }

    @Override
    public void onFail(ServerError err) {
        // The error text is the ServerError's toString output.
        this.parent.plugin.mPluginResultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, err.toString()));
    }
}
