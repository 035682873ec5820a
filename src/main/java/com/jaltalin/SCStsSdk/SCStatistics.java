package com.jaltalin.SCStsSdk;

import android.content.Context;

import java.util.Map;

public class SCStatistics {

	private static SCStatistics s_instance = null;
	SCStsDelegate objectCall = null;
	boolean isInit = false;

	public static SCStatistics sharedInstance() {
		if (s_instance == null) {

			s_instance = new SCStatistics();
		}
		return s_instance;
	}

	Context mContext = null;

	/**
	 * 
	 * @param paramContext
	 *            MainActivity this
	 * @param appid
	 *            appid
	 * @param secret
	 *            secret
	 * @param host
	 *            host URL
	 * @param otherHosts
	 *            otherHosts, separated by "_"
	 * @param useInterface
	 *            useInterface, groups separated by "_", interfaces in a group by ","
	 * @param delegateObject
	 *            SCStsDelegate
	 */
	public void init(Context paramContext, String appid, String secret, String host, String otherHosts,
			String useInterface, SCStsDelegate delegateObject) {

		if (isInit) {
			return;
		}

		paramContext.getExternalCacheDir();

		mContext = paramContext.getApplicationContext();
		SCStsGlobal.SAVE_FILE_PATH = paramContext.getApplicationContext().getFilesDir().getAbsolutePath() + "/";

		isInit = true;
		SCStsGlobal.URL = host;
		SCStsGlobal.strAppid = appid;
		SCStsGlobal.strSecret = secret;
		objectCall = delegateObject;

		String sp1 = "_";
		String[] hosts = otherHosts.split(sp1);
		String[] interfaces = useInterface.split(sp1);
		if (hosts.length > 0 && hosts.length == interfaces.length) {
			for (int i = 0; i < hosts.length; i++) {
				String sp2 = ",";
				String[] childfaces = interfaces[i].split(sp2);
				for (int j = 0; j < childfaces.length; j++) {
					SCStsGlobal.interfaceUrl.put(childfaces[j], hosts[i]);
				}
			}

		}
		SCStatisticsHelp.init(this);

		SCStsNet.sharedInstance().startSendMsgThread();

		return;
	}

	/**
	 * submit Statistics
	 * 
	 * @param msgHead
	 *            msgHead
	 * @param hMap
	 *            Map<String, String>
	 * @param isStore
	 *            store local
	 */
	public void submitStatistics(String msgHead, Map<String, String> hMap, boolean isStore) {
		SCStatisticsHelp.submitStatistics(msgHead, hMap, isStore);
	}

	/**
	 * submit Statistics
	 * 
	 * @param msgHead
	 *            msgHead
	 * @param jsonData
	 *            jsonData
	 * @param isStore
	 *            store local
	 */
	public void submitStatistics(String msgHead, String jsonData, boolean isStore) {
		SCStatisticsHelp.submitStatistics(msgHead, jsonData, isStore);
	}

	public void onPause() {
		SCStatisticsHelp.onPause();
	}

	public void onResume() {
		SCStatisticsHelp.onResume();
	}

}
