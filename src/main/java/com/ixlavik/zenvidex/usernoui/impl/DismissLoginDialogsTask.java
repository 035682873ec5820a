package com.ixlavik.zenvidex.usernoui.impl;

import android.app.Dialog;

class DismissLoginDialogsTask implements Runnable {

	final UserLoginPlugin plugin;
	
	DismissLoginDialogsTask(UserLoginPlugin plugin) {
		this.plugin = plugin;
	}
	
	public void run() {
		for (Dialog dialog : plugin.userLoginDialogs) {
			dialog.dismiss();
		}
	}
}
