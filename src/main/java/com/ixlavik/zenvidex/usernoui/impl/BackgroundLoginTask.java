package com.ixlavik.zenvidex.usernoui.impl;

class BackgroundLoginTask implements Runnable {
    final UserLoginPlugin plugin;

    BackgroundLoginTask(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.backgroundLogin();
    }
}
