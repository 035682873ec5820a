/*
 * Runnable that sends a session-start report through CalbeDexAPI and, only after a reply
 * indicating success, records the start time and saves the session-start info locally.
 */
package com.calbedex.track;

import com.calbedex.utils.HttpClientHelper;

/**
 * 发送sessionstart请求
 *
 */
class SessionStartTask implements Runnable {

	@Override
	public void run() {
		// 请求接口
		CalbeDexAPI.onSessionStartEvent(new HttpClientHelper.RequestResultListener() {

			@Override
			public void requestResultEvent(String errorUrl, boolean resultState,
					HttpClientHelper.ResponseResultObject requestResultObject) {
				// All three checks must pass; a failed request, a null result or a nonzero
				// error_code skips both saving steps.
				if (resultState
						&& requestResultObject != null
						&& requestResultObject.error_code == 0) {
					// 确保成功上报过一次之后记录session_start_time
					CalbeDexAPI.setSessionStartTime();
					// 如果上报sessionstart成功，将包含pid、sessionid、sessionstart的本地文件存储下来
					// 保证sessionEnd事件仍能上报正确信息
					CalbeDexAPI.saveSessionStartInfo();
				}
			}
		});
	}

}
