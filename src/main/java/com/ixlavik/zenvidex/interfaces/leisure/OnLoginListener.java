package com.ixlavik.zenvidex.interfaces.leisure;

import com.ixlavik.zenvidex.base.PluginInterface;

import android.app.Activity;

/** A plugin told when a user has logged in. */
public interface OnLoginListener extends PluginInterface {
    void onUserLoggedIn(Activity activity);
}
