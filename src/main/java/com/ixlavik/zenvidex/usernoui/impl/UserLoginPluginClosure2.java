package com.ixlavik.zenvidex.usernoui.impl;

class UserLoginPluginClosure2 implements Runnable {
    final UserLoginPlugin plugin;

    UserLoginPluginClosure2(UserLoginPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.backgroundLogin();
    }
}
