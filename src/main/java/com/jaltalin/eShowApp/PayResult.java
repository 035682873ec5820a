package com.jaltalin.eShowApp;

import android.text.TextUtils;

import java.util.Map;

public class PayResult {
	private String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String key : rawResult.keySet()) {
			if (TextUtils.equals(key, "resultStatus")) {
				resultStatus = rawResult.get(key);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
