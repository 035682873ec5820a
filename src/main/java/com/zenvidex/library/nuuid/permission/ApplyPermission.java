package com.zenvidex.library.nuuid.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/** 权限检查 */
public class ApplyPermission {
    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
