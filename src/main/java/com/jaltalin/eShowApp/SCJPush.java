package com.jaltalin.eShowApp;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

// JPush -> engine: the registration id and custom messages go to C++
public class SCJPush {
	// key in a notification's extras JSON naming the screen to open
	public static String mActionName = "action";

	static {
		System.loadLibrary("eShowApp"); // the engine, also when a push comes before main
	}

	public static native void setRegId(String regId);

	public static native void setCustomMessage(String message, String extras);

	public static void processCustomMessage(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		setCustomMessage(message == null ? "" : message, extras == null ? "" : extras);
	}

	public static String printBundle(Bundle bundle) {
		if (bundle == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
				if (extra == null || extra.isEmpty()) {
					continue;
				}
				try {
					JSONObject json = new JSONObject(extra);
					Iterator<String> it = json.keys();
					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					sb.append("\nkey:" + key + ", value:" + extra);
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}
}
