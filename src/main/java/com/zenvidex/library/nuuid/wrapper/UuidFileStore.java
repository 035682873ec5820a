/*
 * Resolves a device id for one game and manages the files that hold it. fetchUuid first checks the
 * id cached in shared preferences. Without a token it then tries a per-game file, then a shared
 * file, then a device-derived id; with a token it asks a remote service over HTTP instead. Every
 * branch passes a PersistingUuidCallback along, and file reads and writes happen only when
 * external storage is mounted and storage permission is granted.
 */
package com.zenvidex.library.nuuid.wrapper;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpManager;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.HttpRequest;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.helper.DevicesUtil;
import com.zenvidex.library.nuuid.helper.UuidPreferencesUtil;
import com.zenvidex.library.nuuid.helper.UuidTextUtil;
import com.zenvidex.library.nuuid.permission.ApplyPermission;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * util for fetch uuid
 */
public final class UuidFileStore {

    static final String TAG = "ConfigUDIDUtil";
    /** UDID service: the UDID of the account a login token belongs to */
    public static String UDID_BY_TOKEN_URL = "https://udid-service.example:443/account/v2/getUdidByToken";
    /**
     * Path of the shared id file. It is null when storage was not mounted at class load, and
     * readSecureFile fills it in later.
     */
    private static String secureFilePath = null;
    /**
     * Directory of the per-game id files, ending with a separator; only the static block sets it.
     */
    private static String udidDirectory = null;


    static {
        // Runs once at class load; if storage is not mounted at that moment, both paths stay null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            secureFilePath = Environment.getExternalStorageDirectory() + File.separator + ".skynet"
                    + File.separator + "securenew.bat";
            udidDirectory = Environment.getExternalStorageDirectory() + File.separator + ".IdsZenvidex" + File.separator;

        }
    }

    public static void fetchUuid(final Context context,
                                 String request, String token,
                                 final UuidCallback callback,
                                 ResultListener result) {
        String gameId = request;
        // An empty game id falls back to a fixed default, so the per-game file name is never built
        // from an empty id.
        if (UuidTextUtil.isEmpty(gameId)) {
            gameId = "LEDOU";
            Log.e(TAG, "gameId is null !!!!!!!!!!!");
        }

        Log.i(TAG, "getNudid=======>");

        // For example, game id g1 gives udidDirectory followed by g1.bat, so each game gets its
        // own file.
        final String newUdidSecureFilePath = udidDirectory + gameId + ".bat";

        UuidCallback persisting = new PersistingUuidCallback(context,
                newUdidSecureFilePath, result, callback);

        // A cached id takes priority over files and the network, so once saved, the id stays the
        // same as long as these preferences remain.
        final String fileUDID = UuidPreferencesUtil.getString(context, "first_udid", "");
        if (!UuidTextUtil.isEmpty(fileUDID)) {
            // Runs synchronously on the calling thread, and writes the same value back to
            // preferences and the game file.
            persisting.onSuccess(fileUDID);
        } else {

            // With no token, no request is made and the id comes from local files or the device.
            if (token == null || token.equals("")) {
                resolveUuid(context, newUdidSecureFilePath, persisting);
                return;
            }

//            method: GET
//
//            参数：
//            oauth_token: string  -- token
//            req_time: number -- 时间戳（毫秒）
//            sign: string -- md5("oauth_token=" + oauth_token + "&req_time=" + req_time)


            long reqTime = (new Date()).getTime();
            // Signs the token together with the request time in milliseconds. For token t1 and
            // time 1000, the digest input is oauth_token=t1&req_time=1000.
            String sign = UuidTextUtil.md5("oauth_token=" + token + "&req_time=" + reqTime);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("oauth_token", token);
            params.put("req_time", reqTime + "");
            params.put("sign", sign);
            HttpRequest httpRequest = HttpRequest.convert(UDID_BY_TOKEN_URL, null);
            // UdidTokenHttpCallback receives the wrapper, the context and the per-game path so it
            // can handle the response.
            HttpManager.loadHttpRequest(httpRequest.params(params).method(HttpRequest.Method.GET), new UdidTokenHttpCallback(persisting, context, newUdidSecureFilePath));
        }
    }


    /**
     * Only the exact MEDIA_MOUNTED state counts; a read-only mount counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }


    /**
     * Returns the whole file as text, or an empty string when storage is not mounted, write
     * permission is missing, the path is empty, the file does not exist or reading fails.
     */
    private static String readFile(Context context, String path) {
        if (isExternalStorageMounted()
                && ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) && !UuidTextUtil.isEmpty(path)) {
            File file = new File(path);

            if (file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                String str = "";
                try {
                    fis = new FileInputStream(file);
                    byte[] buf = new byte[1024];

                    // Reads in 1024-byte chunks until read returns -1 at end of file, so an empty
                    // file gives an empty string.
                    int len = fis.read(buf);
                    baos = new ByteArrayOutputStream(1024);
                    while (len > 0) {
                        baos.write(buf, 0, len);
                        len = fis.read(buf);
                    }
                    // Decodes the bytes with the platform's default charset.
                    str = baos.toString();
                    return str;
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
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
            }
        }
        return "";
    }


    /**
     * Reads like readFile but from the fixed shared file; any IOException falls through to the
     * empty result.
     */
    private static String readSecureFile(Context context) {
        if (isExternalStorageMounted()
                && ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // Rebuilt here because the static block leaves it null when storage was not mounted at
            // class load.
            if (secureFilePath == null) {
                secureFilePath = Environment.getExternalStorageDirectory() + File.separator + ".skynet"
                        + File.separator + "securenew.bat";
            }
            File file = new File(secureFilePath);
            if (file.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(file);
                    byte[] buf = new byte[1024];

                    int len = fis.read(buf);
                    baos = new ByteArrayOutputStream(1024);
                    while (len > 0) {
                        baos.write(buf, 0, len);
                        len = fis.read(buf);
                    }
                    String str = baos.toString();
                    return str;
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
            }
        }
        return "";
    }

    /**
     * Replaces the contents of path with content. It returns without writing when storage is not
     * mounted or write permission is missing, and it logs failures instead of throwing them.
     */
    static void writeSecureFile(Context context, String content, String path) {
        if (!isExternalStorageMounted() || !ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }
        File file = new File(path);
        FileOutputStream fos = null;
        DataOutputStream out = null;
        // Creates any missing parent directories so the first write to a new path can succeed.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            out = new DataOutputStream(fos);
            // writeBytes keeps only the low eight bits of each char, so the text is stored as one
            // byte per character.
            out.writeBytes(content);
            out.flush();
            out.close();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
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
     * Tries the per-game file, then the shared file, then DevicesUtil's id, and calls onSuccess
     * once with the first one that is not empty. For example, if the game file is empty and the
     * shared file holds abc, the result is abc.
     */
    static void resolveUuid(Context context, String newFilePath, UuidCallback callback) {

        // If storage is not mounted or either permission is missing, the files are skipped and the
        // device-derived id is used.
        if (isExternalStorageMounted() && hasStoragePermissions(context)) {
            String str = readFile(context, newFilePath);
            //newUdid.bat 文件内容为空或路径下文件不存在
            if (UuidTextUtil.isEmpty(str)) {
                str = readSecureFile(context);
                if (UuidTextUtil.isEmpty(str)) {
                    callback.onSuccess(DevicesUtil.getUuidForDevices(context));
                    return;
                }
            }
            callback.onSuccess(str);
        } else {
            callback.onSuccess(DevicesUtil.getUuidForDevices(context));
        }
    }

    /**
     * True only when both the write and the read external storage permissions are granted.
     */
    static boolean hasStoragePermissions(Context context) {

        return ApplyPermission.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ApplyPermission.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
