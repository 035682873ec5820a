package com.ixlavik.zenvidex.usernoui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

class NetworkChangeReceiver extends BroadcastReceiver {

    final UserLoginPlugin plugin;
    
    NetworkChangeReceiver(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra("networkInfo");
        if (!this.plugin.mNetworkFirstOnReceive
                && info.getState() == NetworkInfo.State.CONNECTED
                && !this.plugin.mIsAuthorized) {
            this.plugin.resetLogin();
        }
        this.plugin.mNetworkFirstOnReceive = false;
    }
}
