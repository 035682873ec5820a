package com.calbedex.v2.odr.internal;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 异步 http 客户端(HttpURLConnection + 线程池)，回调在请求线程上执行
 */
public class AsyncHttpClient {
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<Future<?>> requests = new ArrayList<Future<?>>();
	private int timeout = 10000;

	public AsyncHttpClient(Context context) {
	}

	public void removeAllHeaders() {
		synchronized (headers) { headers.clear(); }
	}

	public void addHeader(String name, String value) {
		synchronized (headers) { headers.put(name, value); }
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public synchronized void cancelAllRequests(boolean mayInterruptIfRunning) {
		for (Future<?> f : requests)
			f.cancel(mayInterruptIfRunning);
		requests.clear();
	}

	public void get(String url, DSRequestParams params, AsyncHttpResponseHandler handler) {
		get(url, null, params == null ? null : params.toString(), handler);
	}

	public void get(String url, String params, AsyncHttpResponseHandler handler) {
		get(url, null, params, handler);
	}

	public void get(String url, Header[] headers, String params, AsyncHttpResponseHandler handler) {
		String full = params == null || params.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + params;
		submit("GET", full, headers, null, null, handler);
	}

	public void post(String url, String params, AsyncHttpResponseHandler handler) {
		submit("POST", url, null, params, null, handler);
	}

	public void post(Context context, String url, Header[] headers, String params, String contentType,
			AsyncHttpResponseHandler handler) {
		submit("POST", url, headers, params, contentType, handler);
	}

	private synchronized void submit(final String method, final String url, final Header[] extra, final String body,
			final String contentType, final AsyncHttpResponseHandler handler) {
		requests.add(pool.submit(new Runnable() {
			@Override
			public void run() {
				execute(method, url, extra, body, contentType, handler);
			}
		}));
	}

	private void execute(String method, String url, Header[] extra, String body, String contentType,
			AsyncHttpResponseHandler handler) {
		int code = 0;
		byte[] response = null;
		Header[] responseHeaders = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			synchronized (headers) {
				for (Map.Entry<String, String> h : headers.entrySet())
					conn.setRequestProperty(h.getKey(), h.getValue());
			}
			if (extra != null) {
				for (Header h : extra) {
					if (h != null)
						conn.setRequestProperty(h.getName(), h.getValue());
				}
			}
			if (contentType != null)
				conn.setRequestProperty("Content-Type", contentType);
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			code = conn.getResponseCode();
			List<Header> list = new ArrayList<Header>();
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if (h.getKey() != null)
					list.add(new BasicHeader(h.getKey(), h.getValue().get(0)));
			}
			responseHeaders = list.toArray(new Header[0]);
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			response = in == null ? new byte[0] : readAll(in);
		} catch (Exception e) {
			if (conn != null)
				conn.disconnect();
			handler.onFailure(code, responseHeaders, response, e);
			return;
		}
		if (code >= 200 && code < 300)
			handler.onSuccess(code, responseHeaders, response);
		else
			handler.onFailure(code, responseHeaders, response, null);
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
