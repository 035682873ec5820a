/*
 * Static helpers over Context, PackageManager and the clipboard: decoding a drawable, looking up a
 * package's version code or a resource id, launching or probing an installed app, and copying
 * text. Failures are caught and printed, and the caller gets -1, null or false instead.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class AppUtil {


    public static Bitmap getBitmapByResourceId(Context context, int resourceId) {
        // -1 matches the failure value of getResourceId, so a failed lookup passed straight
        // through returns null instead of decoding.
        if (null == context || -1 == resourceId) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    public static int getVersionCode(Context context, String packageName) {
        // Stays -1 when the package info cannot be found.
        int rlt = -1;

        // GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data.
        PackageInfo packageInfo = getPackageInfo(context, packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        if (packageInfo != null) {
            rlt = packageInfo.versionCode;
        }

        return rlt;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        PackageInfo rlt = null;

        if (context == null || TextUtils.isEmpty(packageName)) {
            return rlt;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // An unknown package throws NameNotFoundException, which is caught below, so null
                // comes back.
                rlt = pm.getPackageInfo(packageName, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rlt;
    }

    public static int getResourceId(Context context, String name, String type) {
        if (context == null) {
            return -1;
        }
        // Looks the name up in the caller's own package.
        return getResourceId(context, name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String name, String type, String packageName) {
        int rlt = -1;
        if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(type) || TextUtils.isEmpty(packageName)) {
            return rlt;
        }

        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                Resources res = pm.getResourcesForApplication(packageName);
                if (res != null) {
                    // getIdentifier returns 0 when nothing matches, so a miss can come back as 0
                    // as well as -1.
                    rlt = res.getIdentifier(name, type, packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rlt;
    }

    public static void startApp(Context context,String pkgName) {
        try {
            if(context == null || TextUtils.isEmpty( pkgName )){
                return;
            }

            PackageManager packageManager = context.getPackageManager();
            // Returns null for a package without a launcher activity; setFlags then throws, the
            // catch prints it, and nothing starts.
            Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
            // NEW_TASK lets a non-activity context start the app; CLEAR_TASK, which only works
            // together with NEW_TASK, clears that app's existing task first.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean checkAppInstall(Context context, String packageName) {
        boolean rlt = false;

        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        try {
            // Installation is judged by whether this call throws; the returned info is not used.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            rlt = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rlt;
    }

    public static void copyToClipboard(Context context,String str){
        // context is used without a null check, so callers must pass one.
        ClipboardManager cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", str));
    }



}
