package com.jaltalin.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

public class SCBase {

	private static final String FALLBACK_ID = UUID.randomUUID().toString();

	public static String getDeviceModel(Context context) {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	// {total, available} in bytes
	public static long[] getRamMemorySize(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return new long[] { mi.totalMem, mi.availMem };
	}

	public static long[] getRomMemorySize() {
		return getFsSize(Environment.getDataDirectory().getPath());
	}

	public static long[] getSDCardMemorySize() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new long[] { 0, 0 };
		}
		return getFsSize(Environment.getExternalStorageDirectory().getPath());
	}

	private static long[] getFsSize(String path) {
		try {
			StatFs stat = new StatFs(path);
			return new long[] { stat.getBlockCountLong() * stat.getBlockSizeLong(),
					stat.getAvailableBlocksLong() * stat.getBlockSizeLong() };
		} catch (IllegalArgumentException e) {
			return new long[] { 0, 0 };
		}
	}

	// {whole cpu busy %, this process %} since boot, from /proc/stat and /proc/self/stat
	public static float[] getCpuRate() {
		float[] rate = new float[] { 0, 0 };
		String[] cpu = readLine("/proc/stat").split("\\s+");
		String[] self = readLine("/proc/self/stat").split("\\s+");
		if (cpu.length < 5) {
			return rate;
		}
		long total = 0;
		for (int i = 1; i < cpu.length; i++) {
			total += Long.parseLong(cpu[i]);
		}
		long idle = Long.parseLong(cpu[4]);
		if (total > 0) {
			rate[0] = (total - idle) * 100f / total;
			if (self.length > 15) {
				rate[1] = (Long.parseLong(self[13]) + Long.parseLong(self[14])) * 100f / total;
			}
		}
		return rate;
	}

	public static String getCpuName() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("Hardware") || line.startsWith("model name")) {
					reader.close();
					return line.substring(line.indexOf(':') + 1).trim();
				}
			}
			reader.close();
		} catch (IOException e) {
		}
		return Build.HARDWARE;
	}

	public static String getCurCpuFreq() {
		String freq = readLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").trim();
		return freq.length() > 0 ? freq : "N/A";
	}

	private static String readLine(String path) {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			String line = reader.readLine();
			reader.close();
			return line == null ? "" : line;
		} catch (IOException e) {
			return "";
		}
	}

	public static String getUniqueID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null || androidId.length() == 0 || "9774d56d682e549c".equals(androidId)) {
			androidId = FALLBACK_ID;
		}
		String src = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + androidId;
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(src.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : md5) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return androidId;
		}
	}

	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(context.getPackageName())) {
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	// 1: keep the screen on while the game is shown, 0: let it turn off
	public static void setScreenUnlock(final Activity activity, final int on) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (on == 1) {
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else {
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});
	}
}
