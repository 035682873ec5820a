package com.ixlavik.zenvidex.unifylogin.tools;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ixlavik.zenvidex.lib.utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 杂项：读文件、手机号脱敏、微信/QQ 是否安装、下载头像、提示
 */
public class JoUtils {
    public static String readFile(InputStream in) throws IOException {
        return Utils.readSimplelyFile(in);
    }

    /** 138****8000 */
    public static String handlerPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isWechatInstall() {
        return AppUtil.checkAppInstall(UnifyLoginCache.get().getmActivity(), "com.tencent.mm");
    }

    public static boolean isQQinstall() {
        return AppUtil.checkAppInstall(UnifyLoginCache.get().getmActivity(), "com.tencent.mobileqq");
    }

    /** 下载图片到 path（阻塞，调用方在子线程） */
    public static void downImgs(String url, String path) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            OutputStream out = null;
            try {
                out = new FileOutputStream(path);
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToast(Activity activity, boolean land, int resId) {
        Toast toast = Toast.makeText(activity, resId, Toast.LENGTH_SHORT);
        if (land) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
