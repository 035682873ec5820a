package com.miriren.android.frame;

import android.app.Activity;

import com.zalrivio.lib.utils.DensityUtil;

/** 订单附带的信息：手机上装了哪些安全软件 */
public final class SecurityChecker {
    private static final String[] PACKAGES = {"com.qihoo360.mobilesafe", "com.tencent.qqpimsecure",
            "com.lbe.security", "com.cleanmaster.mguard_cn"};

    public String getSecuritySoftware(Activity activity) {
        StringBuilder softs = new StringBuilder();
        for (String pkg : PACKAGES) {
            if (DensityUtil.isPackageInstalled(activity, pkg)) {
                softs.append(softs.length() == 0 ? "" : ",").append(pkg);
            }
        }
        return softs.toString();
    }
}
