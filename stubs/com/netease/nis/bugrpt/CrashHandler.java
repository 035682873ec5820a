// Stand-in for the NetEase crash SDK (bugrpt) CrashHandler: only the members report.* calls.
package com.netease.nis.bugrpt;

import com.netease.nis.bugrpt.user.AbstractNetClient;

import java.util.ArrayList;
import java.util.List;

public class CrashHandler {

    private static AbstractNetClient netClient;
    public static final List<String> breadcrumbs = new ArrayList<String>();

    public static void setNetClient(AbstractNetClient client) {
        netClient = client;
    }

    public static AbstractNetClient getNetClient() {
        return netClient;
    }

    public static void leaveBreadcrumb(String crumb) {
        breadcrumbs.add(crumb);
    }
}
