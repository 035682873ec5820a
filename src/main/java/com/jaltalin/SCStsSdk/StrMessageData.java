/*
 * A mutable record of one queued message's type, body and URL.
 */
package com.jaltalin.SCStsSdk;

class StrMessageData {
	public String strType;
	public String strMsg;
	public String strUrl;

	public StrMessageData() {
		strType = "";
		strMsg = "";
		strUrl = "";
	}

}
