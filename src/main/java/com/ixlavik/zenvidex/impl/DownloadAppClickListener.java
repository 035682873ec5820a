/*
 * Dialog button handler that opens the configured download address in a viewing activity, then has
 * EnvironmentSwitcher show the uninstall dialog.
 */
package com.ixlavik.zenvidex.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixlavik.zenvidex.lib.config.InitConfig;

final class DownloadAppClickListener implements DialogInterface.OnClickListener {
    final InitConfig val$config;
    final SkynetPlugin val$p;

    DownloadAppClickListener(InitConfig serverConfig, SkynetPlugin sp) {
        val$config = serverConfig;
        val$p = sp;
    }

    public final @Override void onClick(DialogInterface dialog, int which) {
        try {
            // Only addresses starting with "http", in any letter case, are opened; a null or other
            // address makes the click do nothing.
            if (val$config.down_url != null && val$config.down_url.toLowerCase().startsWith("http")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(val$config.down_url));
                // FLAG_ACTIVITY_NEW_TASK, needed because the activity is started from the
                // application context.
                intent.addFlags(268435456);
                val$p.getApplicationContext().startActivity(intent);
                EnvironmentSwitcher.showUninstallDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
