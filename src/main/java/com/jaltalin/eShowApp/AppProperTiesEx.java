/*
 * Looks up one app property by key, ignoring case. "VersionName" gives the installed package's
 * version name, and "ResVerCode" gives the integer meta-data entry HN_ResVerCode as a string. An
 * unknown key, or an exception during either lookup, yields an empty string.
 */
package com.jaltalin.eShowApp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppProperTiesEx
{
	public static String getAppProperValue(String strProper) {
		Context context = LocationApplication.instance;
		if (strProper.equalsIgnoreCase("VersionName")) {
			String pkName;

			try {
				pkName = context.getPackageName();
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(pkName, 0);
				return pInfo.versionName;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		} else if (strProper.equalsIgnoreCase("ResVerCode")) {
			String pkName;

			try {
				pkName = context.getPackageName();
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
				// Bundle.getInt returns 0 when the key is absent. A null meta-data bundle throws
				// instead, so the result falls through to the empty string.
				int nResCode = appInfo.metaData.getInt("HN_ResVerCode");
				Log.i("HN_ResVerCode", nResCode+"");
				return (nResCode+"");
			}
			catch(Exception e) {
				Log.i("HN_ResVerCode", "11111111");
				e.printStackTrace();
			}
		}

		return "";
	}
}
