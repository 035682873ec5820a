package com.jaltalin.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class scUpdateApk {
	public static void upDateApk(Activity activity, String path) {
		File apk = new File(path);
		if (!apk.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}
}
