/*
 * Parses a JSON string into public fields; pf, debug, sdcard and fake are required keys, while
 * down_url is optional and becomes an empty string when absent.
 */
package com.calbedex.track.config;

import org.json.JSONObject;

public class InitConfig extends ProguardObject {

	public int pf;
	public boolean debug;
	public boolean sdcard;
	public boolean fake;
	public String down_url;

	public InitConfig(String jsonStr) {
		// Bad JSON or a missing required key throws, which leaves that field and every later one
		// at its default (0, false, null), while fields parsed earlier keep their values.
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			pf = jsonObject.getInt("pf");
			debug = jsonObject.getBoolean("debug");
			sdcard = jsonObject.getBoolean("sdcard");
			fake = jsonObject.getBoolean("fake");

			down_url = jsonObject.optString("down_url");
		} catch (Exception e) {
			if (SDKConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
	}
}
