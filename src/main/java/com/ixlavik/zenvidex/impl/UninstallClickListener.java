/*
 * Dialog button handler that asks the system to uninstall the host app's own package, then kills
 * the current process.
 */
package com.ixlavik.zenvidex.impl;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;

final class UninstallClickListener implements DialogInterface.OnClickListener {
    final SkynetPlugin val$p;

    UninstallClickListener(SkynetPlugin sp) {
        val$p = sp;
    }

    public final @Override void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("package:" + val$p.getApplicationContext().getPackageName());
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(uri);
        // The uninstall request is started from the current activity in IdsZenvidexCache, and the
        // process is killed right after, without waiting for the user's answer.
        IdsZenvidexCache.get().getCurrentActivity().startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
