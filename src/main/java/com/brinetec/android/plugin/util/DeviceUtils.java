/*
 * Reads device identity and state: the WLAN MAC address, a root check, SD card mount state,
 * whether this app's manifest requests SMS permissions, and telephony identifiers. Every method is
 * static and no state is kept between calls. getWifiMacAddress is the only method that combines
 * others: it tries the current connection info first, then switches WLAN on if it was off, retries
 * up to ten times across three private MAC sources, and switches WLAN back off afterwards.
 */
package com.brinetec.android.plugin.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class DeviceUtils {

	/**
	 * 获取wifi的mac地址
	 * @param context Context对象
	 */
	public static String getWifiMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// if already connected to an access point, just use it
		String mac = getMacFromConnectionInfo(wifi);
		if (mac != null) {
			return mac;
		}
		// check if wifi is on, if not turn it on
		boolean turnOffWifi = false;
		// WLAN is enabled only when it is neither on nor turning on; turnOffWifi records that this
		// method changed the state, so only that change is undone at the end.
		if (wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLED && wifi.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
			wifi.setWifiEnabled(true);
			turnOffWifi = true;
		}
		// try 10 times max, either to get mac address or to determine that
		// there is no wifi device
		for (int i = 0; i < 10; i++) {
			// wait 100 ms between tries
			if (i != 0) {
				// The first attempt runs without a pause, so the added waiting is at most 9 × 100
				// ms; an interruption is printed and the loop carries on.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// try the wifi manager first, then the network interfaces,
			// then the kernel's sys file
			mac = getMacFromConnectionInfo(wifi);
			if (mac != null) {
				break;
			}
			mac = getMacFromNetworkInterface();
			if (mac != null) {
				break;
			}
			mac = getMacFromSysFile();
			if (mac != null) {
				break;
			}
		}
		// turn off wifi if it was off
		if (turnOffWifi) {
			wifi.setWifiEnabled(false);
		}
		return mac;
	}

	/**
	 * 从连接的对象中获取mac地址
	 * @param wifi WifiManager对象
	 */
	private static String getMacFromConnectionInfo(WifiManager wifi) {
		// Returns the reported address trimmed, or null when there is no connection info or no
		// address in it.
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		if (wifiInfo != null && wifiInfo.getMacAddress() != null) {
			return wifiInfo.getMacAddress().trim();
		}
		return null;
	}

	/**
	 * 从文件中读取mac
	 */
	private static String getMacFromSysFile() {
		Process process = null;
		LineNumberReader lnr = null;
		try {
			// Runs a shell cat on the wlan0 sysfs address file and takes only its first line,
			// trimmed and uppercased, keeping whatever separators the file holds.
			process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader inreader = new InputStreamReader(process.getInputStream());
			lnr = new LineNumberReader(inreader);
			String line = lnr.readLine();
			if (line != null) {
				return line.trim().toUpperCase();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Reached on every path, including the early return, so the reader is closed and the
			// child process destroyed each time.
			if (lnr != null) {
				try {
					lnr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return null;
	}

	/**
	 * 从网络接口里取mac：使用第一个非回环地址所在接口的硬件地址
	 */
	@SuppressLint("NewApi")
	private static String getMacFromNetworkInterface() {
		try {
			String ipAddress = null;
			search:
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						ipAddress = inetAddress.getHostAddress();
						break search;
					}
				}
			}
			byte[] macBytes = NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddress)).getHardwareAddress();
			// Each byte is masked to 0..255 and written as two hex digits, for example byte -6
			// becomes 250 and "fa", and byte 10 becomes "a" padded to "0a"; six bytes give 12
			// uppercase digits with no separators.
			StringBuffer res1 = new StringBuffer(macBytes.length);
			for (byte b : macBytes) {
				String temp = Integer.toHexString(b & 0xff);
				if (temp.length() == 1) {
					res1.append("0");
				}
				res1.append(temp);
			}
			String macAddress = String.valueOf(res1);
			return macAddress.trim().toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断设备是否已经被root
	 */
	public static boolean isDeviceRooted() {
		// Only checks for an su binary at these two fixed paths.
		boolean rooted = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
		return rooted;
	}

	/**
	 * 判断sdcard是否已挂载
	 */
	public static boolean isSdCardMounted() {
		// True only for the fully mounted state; a read-only mount is a different state and yields
		// false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 判断应用程序是否申请了接收短信的权限
	 * 
	 * @param context Context对象
	 */
	public static boolean hasReceiveSmsPermission(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// Reads the permissions this app's manifest requests, not whether they were granted; a
			// null or empty list and any exception all give false.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;
			if (permissions != null) {
				if (permissions.length > 0) {
					for (String permission : permissions) {
						if (Manifest.permission.RECEIVE_SMS.equals(permission)) {
							return true;
						}
					}
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 判断应用程序是否申请了读取短信的权限
	 * 
	 * @param context Context对象
	 */
	public static boolean hasReadSmsPermission(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// Same lookup as hasReceiveSmsPermission, matching READ_SMS instead.
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissions = packageInfo.requestedPermissions;
			if (permissions != null) {
				if (permissions.length > 0) {
					for (String permission : permissions) {
						if (Manifest.permission.READ_SMS.equals(permission)) {
							return true;
						}
					}
					return false;
				}
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 获取IMEI
	 */
	public static String getDeviceId2(Context context) {
		// Returns the value reported by the telephony service unchanged; the platform requires the
		// phone-state permission for this call.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取IMSI
	 */
	public static String getSubscriberId2(Context context) {
		// Same as getDeviceId2, returning the subscriber identifier.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

}
