/*
 * Queues statistics messages and posts them over HTTP from one background thread, reached through
 * a lazily created shared instance. Callers enqueue with send. The thread started by
 * startSendMsgThread peeks at the queue head once a second and posts it with an MD5-based access
 * token. The HTTP callback removes the entry on a 200 response, and on any other status or
 * exception moves it to the back, so failed messages retry after the rest. pause stops sending and
 * spills the queue to the scCach file, and resume lifts the stop and reloads that file.
 */
package com.jaltalin.SCStsSdk;

import com.jaltalin.base.SCFileManager;
import com.jaltalin.base.SCHttp;
import com.jaltalin.base.SCHttpDelegate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class SCStsNet {

	private boolean isThreadStart = false;
	private static SCStsNet s_instance = null;

	public static SCStsNet sharedInstance() {
		if (s_instance == null) {

			s_instance = new SCStsNet();
		}
		return s_instance;
	}

	private boolean m_bMsgListState = true;
	private boolean IsOnPanse = false;

	/**
	 * A FIFO queue whose every access goes through the synchronized helpers below, so the sender
	 * thread, the HTTP callbacks and callers can share it.
	 */
	private ArrayList<StrMessageData> m_msgList = new ArrayList<StrMessageData>();

	private synchronized int getMsgCacheSize() {

		return m_msgList.size();
	}

	private synchronized void pushBackMsgCache(StrMessageData msgData) {
		// Null is ignored, so pushing the result of a removeMsgCache that found nothing adds no
		// entry.
		if (msgData == null) {
			return;
		}
		m_msgList.add(msgData);
	}

	/**
	 * Matches on type and URL, then rebuilds each entry's posted body and compares it with msg. It
	 * removes and returns the first match, or returns null when none is left, for example after
	 * pause has emptied the queue.
	 */
	private synchronized StrMessageData removeMsgCache(String head, String msg, String strUrl) {
		for (int i = 0; i < m_msgList.size(); i++) {
			StrMessageData data = m_msgList.get(i);
			if (data != null && head.equals(data.strType) && strUrl.equals(data.strUrl)
					&& msg.equals("access_token=" + GetAccessToken(data.strMsg) + "&data=" + data.strMsg)) {
				m_msgList.remove(i);
				return data;
			}
		}
		return null;
	}

	private synchronized StrMessageData popTopMsgCache() {
		if (m_msgList.size() <= 0) {

			return null;
		}

		StrMessageData data = m_msgList.get(0);
		m_msgList.remove(0);

		return data;
	}

	/**
	 * Peeks without removing: the entry stays queued until the HTTP callback removes or re-queues
	 * it.
	 */
	private synchronized StrMessageData getTopMsgCache() {

		if (m_msgList.size() > 0)
			return m_msgList.get(0);

		return null;

	}

	private void sendStsMsg(final String head, final String msg, final String strUrl) {

		SCStsGlobal.printDebug("head " + head);
		SCStsGlobal.printDebug("url " + strUrl);
		SCStsGlobal.printDebug("msg " + msg);

		SCHttp.sharedInstance().HttpPost(strUrl, msg, new SCHttpDelegate() {
			@Override
			public void Success(int responseCode, InputStream inputStream) {

				// Only 200 counts as delivered; a 201 or 204, for example, still re-queues the
				// message.
				if (responseCode != 200) {

					SCStsGlobal.printDebug("-------------error send msg response Code=" + responseCode);

					// move the failed message to the back of the queue for a retry
					StrMessageData msgData = removeMsgCache(head, msg, strUrl);
					pushBackMsgCache(msgData);

				} else {
					removeMsgCache(head, msg, strUrl);
				}
			}

			@Override
			public void Error(Exception e) {
				SCStsGlobal.printDebug("-------------Exception =" + e.getMessage());
				StrMessageData msgData = removeMsgCache(head, msg, strUrl);
				pushBackMsgCache(msgData);

			}
		});

	}

	/**
	 * Appends each line plus a newline. On an IOException it returns whatever was read before it.
	 */
	private String convertToString(InputStream inputStream) {

		StringBuffer string = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

		String line;
		try {
			while ((line = reader.readLine()) != null) {

				string.append(line + "\n");
			}
		} catch (IOException e) {

		}

		return string.toString();
	}

	/**
	 * Returns 32 lowercase hex digits, zero-padding single-digit bytes so that 0x0a becomes "0a".
	 * It returns an empty string if MD5 or UTF-8 is unavailable.
	 */
	private String getMD5(String info) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(info.getBytes("UTF-8"));
			byte[] encryption = md5.digest();

			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
					strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
				} else {
					strBuf.append(Integer.toHexString(0xff & encryption[i]));
				}
			}

			return strBuf.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/**
	 * The token is the app id, an underscore and the MD5 of the secret followed by the message,
	 * all lowercased; an app id of "A1" gives "a1_" plus the hash.
	 */
	private String GetAccessToken(String strMsg) {
		String strResult = SCStsGlobal.strAppid + "_";
		String strMd5Data = getMD5(SCStsGlobal.strSecret + strMsg);
		strResult += strMd5Data;
		return strResult.toLowerCase();

	}

	void startSendMsgThread() {

		// isThreadStart is never reset, so only the first call starts a thread, and that thread
		// loops forever.
		if (isThreadStart == true) {
			return;
		}

		isThreadStart = true;
		new Thread() {
			@Override
			public void run() {

				while (true) {
					try {
						// Sends at most one message per one-second tick, and only while not paused
						// and no send is in progress.
						if (IsOnPanse == false && m_bMsgListState == true && getMsgCacheSize() > 0) {

							StrMessageData msgData = getTopMsgCache();
							// A head with a type under 3 characters, or a URL or message under 5,
							// is dropped rather than sent, so it cannot hold up the queue.
							if (msgData == null || msgData.strType.length() < 3 || msgData.strUrl.length() < 5
									|| msgData.strMsg.length() < 5) {
								SCStsGlobal.printDebug("get m_msgList msg error");
								popTopMsgCache();
							} else {

								m_bMsgListState = false;

								SCStsGlobal
										.printDebug("get m_msgList msg msgData.strType = " + msgData.strType + "msgData.strUrl = "
												+ msgData.strUrl + "msgData.strMsg = " + msgData.strMsg);

								String sendMsg = "";
								SCStsGlobal.printDebug("SCStsNet.sendStsMsg");
								// removeMsgCache rebuilds this exact access_token/data string to
								// find the entry when the response arrives.
								sendMsg = "access_token=" + GetAccessToken(msgData.strMsg) + "&data=" + msgData.strMsg;
								sendStsMsg(msgData.strType, sendMsg, msgData.strUrl);

								m_bMsgListState = true;

							}

						}

						Thread.sleep(1000);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			}
		}.start();
	}

	/**
	 * This only enqueues; nothing is posted unless startSendMsgThread has run.
	 */
	void send(StrMessageData strData) {
		pushBackMsgCache(strData);
	}

	synchronized void pause() {
		// The flag is set first so that the sender stops picking messages while the queue is being
		// written out.
		IsOnPanse = true;
		SCStsGlobal.printDebug("onPause size = " + getMsgCacheSize());
		while (getMsgCacheSize() > 0) {
			StrMessageData msgData = getTopMsgCache();
			if (msgData != null) {
				// Each entry becomes one line of type|split|msg|split|url, appended in queue
				// order, and the queue ends empty.
				String Data = msgData.strType + "|split|" + msgData.strMsg + "|split|" + msgData.strUrl;
				SCStsGlobal.printDebug("onPause data + " + Data);
				SCFileManager.sharedInstance().saveFile(SCStsGlobal.SAVE_FILE_PATH + "scCach", Data + "\r\n", true);
			}

			popTopMsgCache();
		}
	}

	void resume() {
		IsOnPanse = false;

		ArrayList<String> scCashlist = SCFileManager.sharedInstance()
				.readFile(SCStsGlobal.SAVE_FILE_PATH + "scCach");
		if (scCashlist != null) {

			int size = scCashlist.size();
			SCStsGlobal.printDebug("onResume size = " + size);

			while (scCashlist.size() > 0) {
				String data = scCashlist.get(0);

				SCStsGlobal.printDebug("onResume data + " + data);
				// The pipes are escaped because split takes a regex; lines that do not yield
				// exactly three parts are skipped.
				String[] strData = data.split("\\|split\\|");

				StrMessageData msgData = new StrMessageData();

				if (strData.length == 3) {
					msgData.strType = strData[0];
					msgData.strMsg = strData[1];
					msgData.strUrl = strData[2];

					pushBackMsgCache(msgData);
				}

				scCashlist.remove(0);

			}

			// Clearing the file after reloading keeps a later pause from duplicating these
			// entries.
			SCFileManager.sharedInstance().clearFile(SCStsGlobal.SAVE_FILE_PATH + "scCach");

		}

	}

}
