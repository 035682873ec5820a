/*
 * Broadcast receiver that strips the "package:" prefix from the intent data. When the result
 * equals the watched package name, it unregisters itself through the fragment and resumes the
 * common pay action.
 */
package com.miriren.android.frame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PackageRemovedReceiver extends BroadcastReceiver {

    final IxlavikFragment fragment;

    final String packageName;

    PackageRemovedReceiver(IxlavikFragment fragment, String packageName) {
        this.fragment = fragment;
        this.packageName = packageName;
    }

    @Override
    public final void onReceive(Context paramContext, Intent paramIntent) {
        String packageNameString = paramIntent.getDataString().replace("package:", "");

        if (packageNameString.equals(packageName)) {

            fragment.unRegisterReceiver();
            fragment.commonPayAction();
        }

    }

}
