package com.ixlavik.zenvidex.usernoui.impl;

import android.app.Dialog;

class UserLoginPluginClosure11 implements Runnable {

	final UserLoginPlugin plugin;
	
	UserLoginPluginClosure11(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}
	
	public void run() {
		for (Dialog dialog : plugin.userLoginDialogs) {
			dialog.dismiss();
		}
	}
}
