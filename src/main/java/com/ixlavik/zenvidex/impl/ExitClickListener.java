/*
 * Dialog button handler that ends the app by killing its own process, whichever button was
 * pressed.
 */
package com.ixlavik.zenvidex.impl;

import android.content.DialogInterface;
import android.os.Process;

final class ExitClickListener implements DialogInterface.OnClickListener {
    ExitClickListener() {
    }

    public final @Override void onClick(DialogInterface dialog, int which) {
        Process.killProcess(Process.myPid());
    }
}
