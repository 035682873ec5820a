/* Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib). Only the members the shell calls:
 * sendDeepLinkData reports the link the activity was opened with (kept in deepLinks). */
package com.appsflyer;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    public static final List<String> deepLinks = new CopyOnWriteArrayList<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void sendDeepLinkData(Activity activity) {
        if (activity.getIntent() != null && activity.getIntent().getData() != null) {
            deepLinks.add(activity.getIntent().getData().toString());
        }
    }
}
