package com.ixlavik.zenvidex.impl;

import android.content.DialogInterface;
import android.os.Process;

final class EnvironmentSwitcher$3 implements DialogInterface.OnClickListener {
    EnvironmentSwitcher$3() {
    }

    public final @Override void onClick(DialogInterface dialog, int which) {
        Process.killProcess(Process.myPid());
    }
}
