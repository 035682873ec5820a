// Stand-in for the JPush SDK's cn.jpush.android.util.AndroidUtil: the JPush services of the other apps on
// the device (services answering JPush's daemon action), which ServiceWakeTask starts.
package cn.jpush.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.ArrayList;
import java.util.List;

public final class AndroidUtil {
    private AndroidUtil() {
    }

    public static List<ComponentName> getPushServiceComponents(Context context) {
        List<ComponentName> names = new ArrayList<ComponentName>();
        Intent daemon = new Intent("cn.jpush.android.intent.DaemonService");
        for (ResolveInfo info : context.getPackageManager().queryIntentServices(daemon, 0)) {
            if (!context.getPackageName().equals(info.serviceInfo.packageName)) {
                names.add(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            }
        }
        return names;
    }
}
