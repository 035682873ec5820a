/*
 * Produces and keeps a per-device identifier for the login flow. When storage is readable,
 * getNudid tries a per-game file on external storage first, then an older shared file. After that
 * it tries a value cached in BasicConfig, then a server call keyed by the access token, and last a
 * value built from the Android ID and a phone or Wi-Fi prefix, scrambled by encode. Whatever id is
 * found is cached in BasicConfig and written back to the per-game file when storage and
 * permissions allow. The storage paths are fixed once in a static initializer. Separate helpers
 * show a once-per-version permission dialog, open the app's settings page and build a UUID from
 * hashed device values.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.SettingPerCallBack;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.UdidCallBack;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpManager;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback.StringCallBack;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.zalrivio.lib.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * - 如果获取不到deviceId，将采用WIFI的MAC作为udid前缀
 */
public class UDIDUtil {

    private static final String TAG = "ConfigUDIDUtil";
    /**
     * Base char added to the block size so encode can store it as one leading character; decode
     * subtracts it again.
     */
    private static int BLOCKSIZE_CHAR = '0';
    /**
     * Block sizes come out as 2 through BLOCKSIZE_RANGE - 1, so 2..9; see getBlockSize.
     */
    private static int BLOCKSIZE_RANGE = 10;
    /**
     * Location of the older shared id file; stays null when storage was not mounted at class load.
     */
    private static String secureFilePath = null;
    /**
     * Directory for the per-game id files; it ends in a separator so a file name can be appended
     * directly, and it is null under the same condition.
     */
    private static String newSecureFilePath = null;
    /**
     * Set when the permission dialog is shown; nothing in this class resets it.
     */
    public static boolean isShowDialog = false;

    static {
        // Runs once when the class loads, so later mounting or unmounting of storage does not
        // change these paths.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            secureFilePath = Environment.getExternalStorageDirectory()
                    + File.separator + ".skynet" + File.separator
                    + "securenew.bat";

            newSecureFilePath = Environment.getExternalStorageDirectory()
                    + File.separator + ".IdsZenvidex" + File.separator;
        }
    }

    public static void getNudid(final Context context, String gameId, final UdidCallBack udidCb) {
        // An empty game id falls back to a fixed default so the per-game file name is still well
        // formed.
        if (TextUtils.isEmpty(gameId)){
            gameId ="LEDOU";
            LogUtil.e(TAG,"gameId is null !!!!!!!!!!!");
        }
        Log.i(TAG, "getNudid=======>");
        // For example, gameId LEDOU gives the directory path followed by LEDOU.bat.
        final String newUdidSecureFilePath = newSecureFilePath + gameId + ".bat";
        //新UDID在目前的设计中必须存在 读取/写入权限。
        boolean isHaveSd = false;
        // Both read and write grants are needed before any file on external storage is used in
        // this method.
        if (checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            isHaveSd = true;
        }
        final boolean fIsHaveSd = isHaveSd;
        // Wrapper used by every lookup path here. It caches the id in BasicConfig, copies it to
        // the per-game file and forwards it in finally, so udidCb still gets the id if saving it
        // throws. onCancel is not forwarded.
        final UdidCallBack callback = new UdidCallBack() {
            @Override
            public void onSuccess(String udid) {
                try {
                    BasicConfig.putString("first_udid", udid);
                    // The file is written only when storage was mounted and both grants were
                    // present when getNudid started.
                    if (hasSdcard() && fIsHaveSd) {
                        writeString(context, udid, newUdidSecureFilePath);
                    }
                    Log.e(TAG, "newUdidSecureFilePath ==> " + newUdidSecureFilePath);
                } catch (Exception e) {
                    LogUtil.e(TAG, "getNudid:" + e.getMessage());
                    Log.i(TAG, "getNudid=======>");
                } finally {
                    udidCb.onSuccess(udid);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        // Without mounted storage or permissions the files are skipped, and only the cached value,
        // the server and the device fallback are tried.
        if (!hasSdcard()) {
            getUdidForPriTokenDev(context, callback);
            return;
        }

        if (!fIsHaveSd) {
            getUdidForPriTokenDev(context, callback);
            return;
        }

        // The per-game file wins over the older shared file; a found id passes through the
        // wrapper, which refreshes the cache and rewrites the file.
        String udid = readString(context, newUdidSecureFilePath);
        if (!TextUtils.isEmpty(udid)) {
            callback.onSuccess(udid);
            return;
        }

        // An id from the older file is moved over: the wrapper writes it into the per-game file.
        String oldUdid = readString(context);   //读取旧udid
        if (!TextUtils.isEmpty(oldUdid)) {
            callback.onSuccess(oldUdid);
            return;
        }

        getUdidForPriTokenDev(context, callback);

    }

    /**
     * Returns the id cached under first_udid if present, which skips the network call; otherwise
     * it asks the server.
     */
    private static void getUdidForPriTokenDev(Context context, UdidCallBack back) {
        String priTokenfirst_udid = BasicConfig.getString("first_udid");
        if (!TextUtils.isEmpty(priTokenfirst_udid)) {
            back.onSuccess(priTokenfirst_udid);
            return;
        }
        getUdidForToken(context, back);
    }

    /**
     * 检验是否需要弹窗提示
     *
     * @param context
     */
    public static void checkIsNeedShowDialog(Context context, SettingPerCallBack back) {
        // The dialog is only considered when storage is unmounted or either storage permission is
        // missing.
        final boolean isHaveSd = hasSdcard() &&
                checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") &&
                checkPermission(context, "android.permission.READ_EXTERNAL_STORAGE") ? true : false;
        try {
            if (!isHaveSd) {
                BasicConfig.init(context);
                // The version code is stored before the dialog opens, so it appears at most once
                // per app version: stored 12 and current 12 gives onCancel, while current 13 shows
                // the dialog.
                String currentVersionCode = ContextUtil.getVersionCode(context);
                String lastVersionCode = BasicConfig.getString("app_last_version_code");
                if (lastVersionCode == null || !currentVersionCode.equals(lastVersionCode)) {
                    BasicConfig.putString("app_last_version_code", currentVersionCode);
                    showDialog(context, back);
                } else {
                    back.onCancel();
                }
            } else {
                back.onCancel();
            }
        } catch (Exception e) {
            // Any failure, including from BasicConfig or the version lookup, ends as onCancel so
            // the caller is not left waiting.
            back.onCancel();
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public static String getUdidForDevices(Context context){
        // String concatenation turns a null Android ID into the text "null". When a prefix exists
        // the id becomes prefix+androidId; either way it is scrambled by encode.
        String devIdShort = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String prefix = makeUdidPrefix(context);
        if (!TextUtils.isEmpty(prefix)) {
            devIdShort = prefix + "+" + devIdShort;
        }
        if (devIdShort == null) {
            LogUtil.e(TAG, "获取udid为空！");
        }
        return encode(devIdShort);
    }

    private static void getUdidForToken(final Context context, final UdidCallBack udidCb) {
        // Without a non-empty access token no request is made and the device id is used.
        if (UnifyLoginCache.get().getAccessToken() != null && !UnifyLoginCache.get().getAccessToken().equals("")) {
            HttpRequest request = HttpRequest
                    .convert("https://udid.example:443/account/v2/getUdidByToken", null)
                    .method(HttpRequest.Method.GET).headers(UnifyLoginCache.get().getPeakHeaders());
            HttpManager.loadHttpRequest(request, new StringCallBack() {
                @Override
                public void onResponse(String data, int id) {
                    Object player_id;
                    try {
                        // The reply should carry result.player_id; a missing key or malformed JSON
                        // throws JSONException, which falls back to the device id.
                        JSONObject jsonObject = new JSONObject("" + data);
                        JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                        player_id = jsonObject2.get("player_id");
                        // An empty player_id also falls back to the device id.
                        if (!TextUtils.isEmpty((String) player_id)) {
                            udidCb.onSuccess((String) player_id);
                        } else {
                            udidCb.onSuccess(getUdidForDevices(context));
                        }
                        LogUtil.d("BasicCallback", " getUdidForToken" + " onSuccess:" + data);
                    } catch (JSONException e) {
                        udidCb.onSuccess(getUdidForDevices(context));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(BasicException e, int id) {
                    LogUtil.d("BasicCallback", " getUdidForToken" + " onFail:" + e.getData() + "msg:" + e.getDesc());
                    // A failed request is reported as success with the device id, so no error
                    // reaches the caller from here.
                    udidCb.onSuccess(getUdidForDevices(context));
                }
            });
        } else {
            udidCb.onSuccess(getUdidForDevices(context));
        }
    }

    @SuppressLint("NewApi")
    private static void showDialog(Context context, SettingPerCallBack setting) {
        // The flag is set before the dialog is built, so it is true even if showing fails.
        UDIDUtil.isShowDialog = true;
        final Context ctx = context;
        final SettingPerCallBack callBack = setting;
        Resources rs = ctx.getResources();

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        TextView tvTitle = new TextView(ctx);
        // Strings are looked up by resource name in the app's own package at runtime, so these
        // names must exist there.
        tvTitle.setText(rs.getIdentifier("unify_dsky_dialog_permission_title", "string", ctx.getPackageName()));
        tvTitle.setPadding(10, 10, 10, 10);
        tvTitle.setGravity(Gravity.CENTER);

        TextView tvContent = new TextView(ctx);
        tvContent.setText(rs.getIdentifier("unify_dsky_dialog_permission_centent", "string", ctx.getPackageName()));
        tvContent.setPadding(10, 10, 10, 10);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setTextSize(18);


        tvTitle.setTextSize(23);

        builder.setCustomTitle(tvTitle);
        builder.setView(tvContent);

        builder.setPositiveButton(rs.getIdentifier("unify_dsky_dialog_permission_btn_setting", "string", ctx.getPackageName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's settings page before telling the caller, then closes the
                        // dialog.
                        simpleSetting(ctx);
                        callBack.onSetting();
                        dialog.dismiss();
                    }
                }).setNegativeButton(rs.getIdentifier("unify_dsky_dialog_permission_btn_cancle", "string", ctx.getPackageName()),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This only notifies the caller; an AlertDialog button click dismisses the
                        // dialog by default.
                        callBack.onCancel();
                    }
                });

        AlertDialog ad = builder.show();
        // Cancelling is turned off after show, so a back press or an outside touch cannot close
        // it; only the two buttons can.
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);

    }

    /**
     * 打开当前应用详情界面
     */
    @SuppressLint("NewApi")
    public static void simpleSetting(Context context) {
        // Opens this app's details page; on any failure it falls back to the general settings
        // screen, and a second failure is only logged.
        Intent localIntent = new Intent();
        try {
            // NEW_TASK lets this start from a non-Activity context.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.e("SettingsTrace", "******************当前手机型号为：" + getMobileType());

            // API 9 and above use the standard details action with a package URI; older versions
            // target the settings component by class name.
            if (Build.VERSION.SDK_INT >= 9) {
                LogUtil.e("SettingsTrace", "APPLICATION_DETAILS_SETTINGS");
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= 8) {
                localIntent.setAction(Intent.ACTION_VIEW);
                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("SettingsTrace", e.getLocalizedMessage());
            try {

                Intent intent2 = new Intent(android.provider.Settings.ACTION_SETTINGS);
                context.startActivity(intent2);
            } catch (Exception e2) {
                LogUtil.e("无法打开设置界面", e.getLocalizedMessage());
                e2.printStackTrace();
            }
        }
    }

    /**
     * 获取手机厂商
     */
    private static String getMobileType() {
        return Build.MANUFACTURER;
    }

    private static String makeUdidPrefix(Context context) {
        // Returns the telephony device id when READ_PHONE_STATE is granted and it is non-empty.
        // Otherwise it returns the Wi-Fi MAC with colons stripped when ACCESS_WIFI_STATE is
        // granted, and otherwise null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;

        if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            deviceId = tm.getDeviceId();
        } else {
            deviceId = "";
        }

        if ((deviceId == null) || ("".equals(deviceId))) {
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            if (checkPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                info = wifi == null ? null : wifi.getConnectionInfo();
                deviceId = (info == null) ? null : info.getMacAddress().replace(":", "");
            } else {
                deviceId = "";
            }
            // Empty results become null, so getUdidForDevices only needs its isEmpty check.
            if ((deviceId == null) || ("".equals(deviceId))) {
                deviceId = null;
            }
        }

        return deviceId ;
    }

    public static boolean hasSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the older shared file as text; returns an empty string when storage is unmounted,
     * write permission is missing or the file is absent.
     */
    public static String readString(Context context) {
        if (!hasSdcard() || !checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return "";
        }
        File file = new File(secureFilePath);
        if (!file.exists()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            // Reads 1024-byte chunks until read gives no more bytes, then decodes them all at once
            // with the platform default charset; on IOException nothing is appended and an empty
            // string is returned.
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = fis.read(buffer);
            baos = new ByteArrayOutputStream(1024);
            while (len > 0) {
                baos.write(buffer, 0, len);
                len = fis.read(buffer);
            }
            sb.append(baos.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        String s = sb.toString();
        String strNew = s;
        return strNew;
    }

    /**
     * Same reading rules as the one-argument form, for a given path; an empty path also returns an
     * empty string.
     */
    public static String readString(Context context, String filepath) {
        String strNew = "";
        if (!hasSdcard() || !checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return strNew;
        }

        if (TextUtils.isEmpty(filepath)) {
            return strNew;
        }

        File file = new File(filepath);
        if (!file.exists()) {
            return strNew;
        }
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = fis.read(buffer);
            baos = new ByteArrayOutputStream(1024);
            while (len > 0) {
                baos.write(buffer, 0, len);
                len = fis.read(buffer);
            }
            sb.append(baos.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        String s = sb.toString();
         strNew = s;
         return strNew;
    }

    /**
     * Overwrites the file at filepath with content, creating the parent directories and the file
     * first; errors are only printed.
     */
    private static void writeString(Context context, String content, String filepath) {
        if (!hasSdcard() || !checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        File file = new File(filepath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            dos = new DataOutputStream(fos);
            // writeBytes keeps only the low eight bits of each char, so only single-byte
            // characters come back unchanged through readString.
            dos.writeBytes(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.flush();
                    dos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as the three-argument form, but targets the older shared file path.
     */
    private static void writeString(Context context, String content) {
        if (!hasSdcard() || !checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }
        File file = new File(secureFilePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            dos = new DataOutputStream(fos);
            dos.writeBytes(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (dos != null) {
                    dos.flush();
                    dos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断app是否有申请的权限
     *
     * @param context    上下文对象
     * @param permission 需要判断的权限
     * @return true : 有权限 / false : 无权限。
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        // Reports whether the permission is currently granted to this package, as PackageManager
        // sees it.
        if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            result = true;
        }
        return result;
    }

    /**
     * Scrambles text in three steps: value substitution, block swap and per-block reversal. It
     * then puts one char holding the block size in front, so the result is one char longer than
     * the input; block size 4 is stored as the char 4.
     */
    public static String encode(String text) {
        char[] cs = text.toCharArray();
        int blockSize = getBlockSize(text);
        exchangeValue(cs);
        exchangeBlock(cs, blockSize);
        exchangePosition(cs, blockSize);
        char[] cs_1 = new char[cs.length + 1];
        cs_1[0] = (char) (blockSize + BLOCKSIZE_CHAR);
        System.arraycopy(cs, 0, cs_1, 1, cs.length);
        return String.valueOf(cs_1);
    }

    /**
     * Reads the block size from the first char and applies the three steps in reverse order to the
     * rest; an empty input gives a negative array length and throws.
     */
    public static String decode(String text) {
        char[] cs_1 = text.toCharArray();
        char[] cs = new char[cs_1.length - 1];
        System.arraycopy(cs_1, 1, cs, 0, cs_1.length - 1);
        int blockSize = cs_1[0] - BLOCKSIZE_CHAR;
        exchangePosition(cs, blockSize);
        exchangeBlock(cs, blockSize);
        exchangeValue(cs);
        return String.valueOf(cs);
    }

    private static int getBlockSize(String text) {
        // Masks the hash to 0..255, then maps it into 2..9: a low byte of 200 gives 200 % 8 = 0,
        // plus 2, so block size 2; a low byte of 255 gives 7 + 2 = 9.
        return (text.hashCode() & 0xFF) % (BLOCKSIZE_RANGE - 2) + 2;
    }

    /**
     * For every even i below loop, swaps blockSize chars at offset i with those at loop *
     * blockSize + i. With 12 chars and block size 3, loop is 2, so only i = 0 runs and cs[0..2]
     * trades places with cs[6..8]. Input shorter than twice the block size stays unchanged.
     */
    private static void exchangeBlock(char[] cs, int blockSize) {
        boolean needExchange = true;
        char[] tmp = new char[blockSize];
        int loop = cs.length / blockSize / 2;
        for (int i = 0; i < loop; i++) {
            if (needExchange) {
                System.arraycopy(cs, i, tmp, 0, blockSize);
                System.arraycopy(cs, loop * blockSize + i, cs, i, blockSize);
                System.arraycopy(tmp, 0, cs, loop * blockSize + i, blockSize);
            }
            needExchange = !needExchange;
        }
    }

    /**
     * Reverses each full block in place, then the trailing partial block; 7 chars with block size
     * 3 reverse [0..2] and [3..5] and leave the last char alone.
     */
    private static void exchangePosition(char[] cs, int blockSize) {
        int i = 0;
        for (int loop = cs.length / blockSize; i < loop; i++) {
            exchangePosition(cs, i * blockSize, blockSize);
        }
        // When the length is a multiple of blockSize this call gets length 0 and returns at once.
        exchangePosition(cs, i * blockSize, cs.length - i * blockSize);
    }

    private static void exchangePosition(char[] cs, int start, int length) {
        if (length <= 0) {
            return;
        }
        char tmp;
        // Swaps the two ends and moves toward the middle; a length of 1 runs no swaps.
        for (int loop = length / 2, i = 0; i < loop; i++) {
            tmp = cs[start + i];
            cs[start + i] = cs[start + length - i - 1];
            cs[start + length - i - 1] = tmp;
        }
    }

    private static void exchangeValue(char[] cs) {
        // A self-inverse substitution: digits shift by 5 within 0-9, letters by 13 within their
        // case, and + with _ and : with . swap places; a1+ becomes n6_, and other chars are kept.
        for (int i = 0, loop = cs.length; i < loop; i++) {
            if (cs[i] >= '0' && cs[i] <= '9') {
                if (cs[i] < '5') {
                    cs[i] += 5;
                } else {
                    cs[i] -= 5;
                }
            } else if (cs[i] >= 'A' && cs[i] <= 'Z') {
                if (cs[i] < 'M') {
                    cs[i] += 13;
                } else {
                    cs[i] -= 13;
                }
            } else if (cs[i] >= 'a' && cs[i] <= 'z') {
                if (cs[i] < 'm') {
                    cs[i] += 13;
                } else {
                    cs[i] -= 13;
                }
            } else if (cs[i] == '+') {
                cs[i] = '_';
            } else if (cs[i] == '_') {
                cs[i] = '+';
            } else if (cs[i] == ':') {
                cs[i] = '.';
            } else if (cs[i] == '.') {
                cs[i] = ':';
            }
        }
    }

    public static String getUUID(Context context) {
        String deviceId = "";
        String simSerialNumber = "";
        if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
            deviceId = "" + invokeTelephonyManagerMethod("getDeviceId", context);
            simSerialNumber = "" + invokeTelephonyManagerMethod("getSimSerialNumber", context);
        } else {
            deviceId = "";
            simSerialNumber = "";
        }
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android ID hash fills the high half, and the device id and SIM serial hashes are
        // joined by shift and OR into the low half. Without READ_PHONE_STATE both are empty
        // strings with hash 0, and a null from the reflective call becomes the text "null".
        UUID uuid = new UUID(androidId.hashCode(), ((long) deviceId.hashCode()) << 32 | simSerialNumber.hashCode());
        return uuid.toString();
    }

    private static Object invokeTelephonyManagerMethod(String methodName, Context context) {
        // Calls a no-argument TelephonyManager method by name through reflection; any failure is
        // rethrown as a RuntimeException with the original message, so getUUID fails too.
        try {
            Method m = Context.class.getMethod("getSystemService", String.class);
            Object tm = m.invoke(context, Context.TELEPHONY_SERVICE);
            Method method = tm.getClass().getMethod(methodName, (Class[]) null);
            return method.invoke(tm, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
