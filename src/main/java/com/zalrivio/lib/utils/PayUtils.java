/*
 * Static device and app helpers: dp-to-pixel conversion, the app version name, an
 * installed-package check, IMSI and IMEI lookup, the first local IPv4 address and an MD5 hex
 * digest. The IMSI and IMEI getters share one path. They check READ_PHONE_STATE through
 * checkPermission and fetch the value from the telephony service by reflection in
 * invokeTelephonyMethod. A missing, empty or all-zero result then maps to UNKNOWN.
 */
package com.zalrivio.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

import com.zalrivio.lib.internal.DialogCallbacks;

public class PayUtils implements DialogCallbacks{

    /** 从Log打印方便些 */
    private static final String logTag = "PayUtils";
    
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package yields an empty string rather than null.
            return "";
        }
    }

    /** 检测该包名所对应的应用是否安装 */
    public static boolean isInstall(android.content.Context context, String uri) {
        PackageInfo pi = null;
        try {
            // Only whether a PackageInfo comes back matters; an unknown package name throws
            // NameNotFoundException, which maps to false.
            pi = context.getPackageManager().getPackageInfo(uri, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d(logTag, "is not install");
            return false;
        }

        if (pi != null) {
            return true;
        }
        return false;
    }

    /**
     * 获取唯一的用户ID IMSI
     */
    public final static String UNKNOWN = "unknown";
    public static String getIMSI(Context context) {
    	String imsi = null;
        //检查该权限, 关系手机码
        if(checkPermission(context, "android.permission.READ_PHONE_STATE")) {
        	// Without the permission imsi stays null and the method falls through to UNKNOWN.
        	imsi = (String)invokeTelephonyMethod("getSubscriberId", context);
        }
        //除了增加权限判断以外，当IMSI为全0时，返回为unknown
        if (!TextUtils.isEmpty(imsi)) {
			if (isAllZeros(imsi)) {
				return UNKNOWN;
			}
			return imsi;
		}
        return UNKNOWN;
    }
    
    public static String getIMEI(Context context) {
        String imei = null;
        //检查该权限, 关系手机码
        if(checkPermission(context, "android.permission.READ_PHONE_STATE")) {
        	// The reflective result is cast to String; a null result from a failed lookup ends in
        	// UNKNOWN below.
        	imei = (String)invokeTelephonyMethod("getDeviceId", context);
        }
        //除了增加权限判断以外，当IMEI为全0时，返回为unknown
        if (!TextUtils.isEmpty(imei)) {
			if (isAllZeros(imei)) {
				return UNKNOWN;
			}
			return imei;
		}
        return UNKNOWN;
    }
    
    //判断是否全0
    private static boolean isAllZeros(String str) {
		// An empty string would count as all zeros, but callers only reach this after an isEmpty
		// check.
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != '0') {
				return false;
			}
		}
		return true;
	}
    
    public static boolean checkPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        if (pm.checkPermission(permission, 
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
    }
    
    //反射获取方法返回值
    private static Object invokeTelephonyMethod(String methodName, Context context) {
    	Object object = null;
    	try {
    		// Any failure along this chain, including an exception thrown inside the invoked
    		// getter, is caught and printed, and null is returned.
    		Method method = Context.class.getMethod("getSystemService", String.class);
    		Object telephonyManager = method.invoke(context, Context.TELEPHONY_SERVICE);
    		Method methodUID = telephonyManager.getClass().getMethod(methodName);
    		object = methodUID.invoke(telephonyManager);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return object;
    }
    
    /**
     * 获取手机ip地址
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    // Returns the first non-loopback address whose text is IPv4, in interface
                    // enumeration order. IPv6 addresses are skipped, and null comes back when none
                    // is found or the interfaces cannot be listed.
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress().toString(); 
                    }  
                }  
            }  
        }  
        catch (SocketException ex) {
        }  
        return null;  
    }
    
    /**
     * md5摘要，返回小写十六进制字符串
     */
    public static String md5(String str) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");  
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it.
            md.update(str.getBytes());  
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives are shifted into 0..255, and values below 16
                // get a leading zero to keep two hex digits per byte. Byte -1 becomes "ff" and
                // byte 10 becomes "0a", giving a 32-character result.
                i = b[offset];
                if (i < 0) {  
                    i += 256;
                }
                if (i < 16) {  
                    buf.append("0"); 
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
    
}
