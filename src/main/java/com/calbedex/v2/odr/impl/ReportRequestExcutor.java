package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedex.v2.odr.bean.ReportTask;
import com.calbedex.v2.odr.internal.DSResponseHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 执行一条上报任务(请求头、方式、地址、内容取自任务)，结果回调 ReportResult
 */
public class ReportRequestExcutor {

	public interface ReportResult {
		void onSuccess(ReportTask task);

		void onFailed(ReportTask task);
	}

	public static void asynReport(Context context, final ReportTask task, final ReportResult result) {
		DSResponseHandler handler = new DSResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String response) {
				result.onSuccess(task);
			}

			@Override
			public void onFailure(int statusCode, String response) {
				result.onFailed(task);
			}
		};
		DSHttpClient client = DSHttpClient.newInstance(context);
		if ("GET".equalsIgnoreCase(task.getMethod()))
			client.get(getHead(task), task.getUrl(), task.getRequestParams(), handler);
		else
			client.post(getHead(task), task.getUrl(), task.getRequestParams(), handler);
	}

	public static void shutdown(Context context) {
		DSHttpClient.newInstance(context).shutdown();
	}

	private static Map<String, String> getHead(ReportTask task) {
		Map<String, String> head = new HashMap<String, String>();
		if (TextUtils.isEmpty(task.getRequestHead()))
			return head;
		try {
			JSONObject json = new JSONObject(task.getRequestHead());
			for (Iterator<String> it = json.keys(); it.hasNext(); ) {
				String key = it.next();
				head.put(key, json.getString(key));
			}
		} catch (Exception e) {
		}
		return head;
	}
}
