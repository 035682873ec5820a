package com.jaltalin.SCStsSdk;

import com.jaltalin.base.SCFileManager;

import org.json.JSONObject;

import java.util.Map;

class SCStatisticsHelp {
	private static SCStatistics sts = null;

	static void init(SCStatistics statistics) {
		sts = statistics;
		if (sts.objectCall != null) {
			sts.objectCall.SCStsInitResult(SCStsGlobal.URL == null || SCStsGlobal.URL.length() == 0
					? SCStsDelegate.ERROR : SCStsDelegate.SUCCESS);
		}
	}

	static void submitStatistics(String msgHead, Map<String, String> hMap, boolean isStore) {
		submitStatistics(msgHead, new JSONObject(hMap).toString(), isStore);
	}

	// queues one message for the send thread; the url is the host given for this interface, else the main host
	static void submitStatistics(String msgHead, String jsonData, boolean isStore) {
		if (sts == null) {
			return;
		}
		String host = SCStsGlobal.interfaceUrl.containsKey(msgHead) ? SCStsGlobal.interfaceUrl.get(msgHead) : SCStsGlobal.URL;
		StrMessageData msgData = new StrMessageData();
		msgData.strType = msgHead;
		msgData.strMsg = jsonData;
		msgData.strUrl = host + msgHead;
		if (isStore) {
			SCFileManager.sharedInstance().saveFile(SCStsGlobal.SAVE_FILE_PATH + SCStsGlobal.FILE_scStore,
					msgHead + "|split|" + jsonData + "\r\n", true);
		}
		SCStsNet.sharedInstance().send(msgData);
	}

	static void onPause() {
		if (sts != null) {
			SCStsNet.sharedInstance().pause();
		}
	}

	static void onResume() {
		if (sts != null) {
			SCStsNet.sharedInstance().resume();
		}
	}
}
