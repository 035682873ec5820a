/*
 * Collects key/value rows for the server in batches, hands each batch to a thread pool, and posts
 * it as gzip-compressed, pipe-delimited text over HTTP, or over HTTPS trusting only a bundled
 * certificate. The synchronized requestData(Context, ...) queues rows in dataList. A batch is sent
 * when twenty POST rows have built up, at once for any other method, or by a timer that repeats
 * every 3000 ms until the queue is empty. fillData moves queued rows into dataListClone, which the
 * pooled requestData copies before sending. Failures raise failureCount, which triggers the
 * SwitchRequestUrlListener at three or more, and are also passed to ODRAPI.submitReportTask.
 */
package com.calbedex.v2.utils;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.odr.ODRAPI;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpClientRequest {
	public static final String Tag = "HttpClientRequest";
	/**
	 * Five worker threads run the uploads, so up to five batches can be in flight at the same
	 * time.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(5);
	/**
	 * Counts failures since the last HTTP 200. _requestData sets it to 0 on success and increments
	 * it in both catch branches. Pool threads read and write it without the class lock.
	 */
	private static int failureCount;
	private static SwitchRequestUrlListener switchRequestUrlListener;
	/**
	 * Only the task that wins tryLock calls the switch listener. Other tasks that see failureCount
	 * >= 3 at the same moment skip the call instead of waiting.
	 */
	private static ReentrantLock lock = new ReentrantLock();

	/**
	 * Rows queued since the last flush. The pooled requestData resets it to 0. The log line reads
	 * it before the increment, so it shows the count without the current row.
	 */
	private static int count;

	final static LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
	/**
	 * Pending rows added by the synchronized requestData. Every access runs under the
	 * HttpClientRequest class lock.
	 */
	final static ArrayList<LinkedHashMap<String, Object>> dataList = new ArrayList<LinkedHashMap<String, Object>>();
	/**
	 * Staging list filled by fillData. The pooled requestData copies it into a new list before
	 * submitting, so the next flush can clear it without touching a batch already in flight.
	 */
	final static ArrayList<LinkedHashMap<String, Object>> dataListClone = new ArrayList<LinkedHashMap<String, Object>>();

	private static Timer timer;
	private static TimerTask timerTask;
	/**
	 * Last url and context passed to the synchronized requestData. The timer task reuses them, so
	 * timed batches go to the most recently given url.
	 */
	private static String url;
	private static Context context;

	/**
	 * True while the timer is scheduled. It stops the same TimerTask from being scheduled twice,
	 * which Timer.schedule rejects with IllegalStateException.
	 */
	private static boolean taskIsStart = false;

	private HttpClientRequest() {
	}


	/**
	 * Replaces whatever LogoutDataHandler holds with this single map. The context, url and method
	 * arguments are not used.
	 */
	public static void insertLogoutDataqurest(Context context,String url, String method,LinkedHashMap<String, Object> map){
		LogoutDataHandler.clearData();
		LogoutDataHandler.PutData(map);
	}


	/**
	 * Sends one row straight through ODRAPI.submitReportTask with the flag true, not through the
	 * pool, after clearing LogoutDataHandler. An empty or null url gives the server base alone;
	 * for example "/a" gives base + "/a".
	 */
	public static void logoutrequestData(Context context,String url, String method,LinkedHashMap<String, Object> map){

		LogoutDataHandler.clearData();
		String _url = "";
		if ("".equals(url) || url == null) {
			_url = SDKConfig.getServerUrl();
		} else {
			_url = SDKConfig.getServerUrl() + url;
		}

		ArrayList<LinkedHashMap<String, Object>> dataList = new ArrayList<LinkedHashMap<String, Object>>();
		dataList.add(map);
		String content = getRequestData(dataList, "UTF-8").toString();
		if (SDKConfig.DEBUG_VERSION) {
			Log.i("Dsv2Trackstat", " request url " + _url + "--" + content);
		}
		ODRAPI.submitReportTask(null, method, _url, content, true);

	}


	/**
	 * For POST, the row is queued and the twentieth row flushes all twenty at once; rows 1 to 19
	 * only make sure the timer is running. Any other method flushes at once, together with any
	 * POST rows still queued. Both paths go to the pooled overload with no listener.
	 */
	public static synchronized void requestData(Context _context, String _url, String method,
								   LinkedHashMap<String, Object> map) {
		context = _context;
		url = _url;
		if (method.equalsIgnoreCase("post")) {

			dataList.add(map);
			LogUtil.d("Dsv2Trackstat", "待上传数据量 ： " + count + "条");
			if (++count == 20) {
				fillData();
				requestData(_context, _url, method, dataListClone, null);
			} else {
				startTimerTask();
			}
		} else {
			dataList.add(map);
			fillData();
			requestData(_context, _url, method, dataListClone, null);
		}
	}


	/**
	 * The order is clear the staging list, copy, then empty the queue, so each row is sent exactly
	 * once. Callers already hold the class lock.
	 */
	private static synchronized void fillData() {
		dataListClone.clear();
		dataListClone.addAll(dataList);
		dataList.clear();
	}

	/**
	 * Calling this again while the timer runs does nothing. The delay of 0 makes the first run
	 * fire straight away, so the first queued row is usually flushed at once rather than waiting 3
	 * s.
	 */
	private static synchronized void startTimerTask(){
		
		if (taskIsStart) {
			return;
		}

		taskIsStart = true;
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// Takes the class lock so the flush cannot overlap requestData on caller
					// threads. An empty queue stops the timer, so it only keeps running while rows
					// arrive within each 3 s period.
					synchronized (HttpClientRequest.class) {
						if (dataList.isEmpty()) {
							// 关闭线程
							stopTimerTask();
						} else {
							fillData();
							LogUtil.d("Dsv2Trackstat", "timer task run");
							requestData(context, url, "POST", dataListClone, null);
						}
					}
				}
			};
		}
		timer.schedule(timerTask,     // 要执行的任务
				0, 				  // 延迟0ms
				3000 // 每次执行间的间隔
		);
		LogUtil.d("Dsv2Trackstat", "call startTimerTask()");

	
	}
	
	/**
	 * Cancels the timer and clears both references, so the next startTimerTask builds new ones; a
	 * cancelled Timer cannot be scheduled again.
	 */
	private static synchronized void stopTimerTask(){
		if (!taskIsStart || timer == null ){
			return;
		}else{
			taskIsStart = false;
			timer.cancel();
			timer = null;
			timerTask = null;
			LogUtil.d("Dsv2Trackstat", "call stopTimerTask()");
		}
	}


	/**
	 * Copies rows and then resets count before submitting, and returns the Future of the upload.
	 * The listener gets status true only for ResponseWrapper.OK. Any exception in the task is
	 * swallowed.
	 */
	public static Future<?> requestData(final Context context, final String _url, final String method,
                                        ArrayList<LinkedHashMap<String, Object>> rows, final RequestResultListener requestResultListener) {
		final ArrayList<LinkedHashMap<String, Object>> dataList = new ArrayList<LinkedHashMap<String, Object>>(rows);
		count = 0;
		return pool.submit(new Runnable() {

			@Override
			public void run() {
				try {

					// Runs before the send, so the batch that follows the third failure already
					// goes out after the switch listener has run.
					if (failureCount >= 3 && switchRequestUrlListener != null) {
						if (lock.tryLock()) {
							try {
								switchRequestUrlListener.switchRequestUrlEvent();
							} finally {
								lock.unlock();
							}
						}
					}

					ResponseResultObject responseResultObject = _requestData(context, _url, method, dataList);
					boolean status = false;
					status = (responseResultObject.responseState == ResponseWrapper.OK);
					if (requestResultListener != null) {
						requestResultListener.requestResultEvent(_url, status, responseResultObject);
					}
				} catch (Exception e) {
					if (SDKConfig.DEBUG_VERSION) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * 创建请求数据
	 */
	private static StringBuffer getRequestData(ArrayList<LinkedHashMap<String, Object>> params, String paramsEncoding) {
		// Writes each row's values in insertion order and drops the keys. Null values become
		// empty. Values are joined by "|" and each row ends in a newline; for example {a=1,
		// b=null, c=x} becomes "1||x\n". The paramsEncoding argument is not used.
		StringBuffer encodedParams = new StringBuffer();

		try {

			for (LinkedHashMap<String, Object> param : params) {

				for (Map.Entry<String, Object> entry : param.entrySet()) {
					Object object = entry.getValue();
					String str = object == null ? "" : object.toString();
					encodedParams.append(str);
					encodedParams.append("|");
				}

				// Replaces the trailing "|" left after the row's last value with the row
				// terminator.
				encodedParams.replace(encodedParams.length() - 1, encodedParams.length(), "\n");
			}

			LogUtil.d("Dsv2Trackstat", "====" + encodedParams.toString());
			return encodedParams;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return encodedParams;
	}

	/*
	 * 上傳資料
	 */
	private static ResponseResultObject _requestData(Context context, String _url, String method,
                                            ArrayList<LinkedHashMap<String, Object>> params) {

		// Builds the URL the same way as logoutrequestData and always sends POST. The method
		// argument only reaches submitReport. The do/while(false) runs exactly once, and break
		// leaves it after an error.
		String baseUrl = "";
		if ("".equals(_url) || _url == null) {
			baseUrl = SDKConfig.getServerUrl();
		} else {
			baseUrl = SDKConfig.getServerUrl() + _url;
		}

		String content = getRequestData(params, "UTF-8").toString();
		if (SDKConfig.DEBUG_VERSION) {
			Log.i("Dsv2Trackstat", " request url " + baseUrl + "--" + content);
		}

		ResponseResultObject result = new ResponseResultObject();
		do {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(baseUrl);
				boolean isHttps = url.getProtocol().toLowerCase().equals("https");

				// For https, trust comes from a key store holding only the asset dlog/secure.crt,
				// so the server chain must lead to that certificate. Hostnames are checked with
				// the strict verifier.
				if (isHttps) {
					CertificateFactory cf = CertificateFactory.getInstance("X.509");

					InputStream caInput = new BufferedInputStream(context.getAssets().open("dlog/secure.crt"));
					Certificate ca = null;
					try {
						ca = cf.generateCertificate(caInput);
						Log.i("Dsv2Trackstat", "ca=" + ((X509Certificate) ca).getSubjectDN());
					} finally {
						caInput.close();
					}
					String keyStoreType = KeyStore.getDefaultType();
					KeyStore keyStore = KeyStore.getInstance(keyStoreType);
					keyStore.load(null, null);
					keyStore.setCertificateEntry("ca", ca);

					String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
					TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
					tmf.init(keyStore);

					SSLContext sslContext = SSLContext
							.getInstance("TLS", "AndroidOpenSSL");

					sslContext.init(null, tmf.getTrustManagers(), null);

					conn = (HttpsURLConnection) url.openConnection();

					((HttpsURLConnection) conn).setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
					((HttpsURLConnection) conn).setSSLSocketFactory(sslContext.getSocketFactory());
				} else {
					conn = (HttpURLConnection) url.openConnection();
				}

				// Only the connect timeout is set; reads use the connection's default timeout.
				conn.setConnectTimeout(3000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);

				// The body is gzip-compressed, and Content-Length is the compressed size, not the
				// text size.
				conn.setRequestProperty("Content-Encoding", "gzip");
				conn.setRequestProperty("Content-Type", "text/plain;charset=utf-8 ");

				conn.setRequestProperty("User-agent", "Java/1.8.0_92");
				conn.setRequestProperty("Accept", "text/html, image/gif, image/jpeg, *; q=.2, */*; q=.2");
				conn.setRequestProperty("Cache-Control", "no-cache");
				conn.setRequestProperty("Pragma", "no-cache");
				conn.setRequestProperty("Connection", "keep-alive");

				LogUtil.d("Dsv2Trackstat", "压缩前 字节数组长度： " + content.getBytes().length);
				// compress returns null for an empty batch, so the length lookup throws and the
				// generic catch records OTHER_ERROR.
				byte[] contentByte = compress(content);
				LogUtil.d("Dsv2Trackstat", "压缩后 字节数组长度： " + contentByte.length);
				conn.setRequestProperty("Content-Length", String.valueOf(contentByte.length));
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(contentByte);
				outputStream.close();
				int code = conn.getResponseCode();

				LogUtil.d("Dsv2Trackstat", "getResponseCode !!!" + code);
				// Any status other than 200 becomes an IOException carrying the code as its
				// message, so it is counted as IO_ERROR.
				if (code != 200) {
					LogUtil.i("Dsv2Trackstat", "request error !!!" + code);
					throw new IOException(String.valueOf(code));
				}
				failureCount = 0;
				result.responseState = ResponseWrapper.OK;

				String dataRes = dealResponseResult(conn.getInputStream());
				LogUtil.i("Dsv2Trackstat", " request success " + dataRes);
			} catch (IOException e) {
				submitReport(baseUrl, method, content);
				failureCount++;
				// Timeouts are told apart from other I/O failures so the listener can see
				// TIMEOUT_ERROR.
				if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
					result.responseState = ResponseWrapper.TIMEOUT_ERROR;
				} else {
					result.responseState = ResponseWrapper.IO_ERROR;
				}
				if (SDKConfig.DEBUG_VERSION) {
					Log.e("Dsv2Trackstat", "IO Exception 1.4.2:" + e.getMessage());
					e.printStackTrace();
				}
				break;
			} catch (Exception e) {
				Log.e("Dsv2Trackstat", "Exception:" + e.getMessage());
				failureCount++;
				submitReport(baseUrl, method, content);
				result.responseState = ResponseWrapper.OTHER_ERROR;
				if (SDKConfig.DEBUG_VERSION) {
					e.printStackTrace();
				}
				break;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} while (false);

		return result;
	}

	/**
	 * Returns null for a null or empty string; otherwise returns the UTF-8 bytes gzip-compressed
	 * in memory.
	 */
	private static byte[] compress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = null;

		gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("utf-8"));
		gzip.close();
		return out.toByteArray();
	}

	/**
	 * Hands the failed request to ODRAPI with the flag false. logoutrequestData passes true.
	 */
	private static void submitReport(String baseUrl, String method,
                                     String params) {
		// 记录http请求错误
		ODRAPI.submitReportTask(null, method, baseUrl, params, false);

	}

	/**
	 * Reads the whole stream in 1024-byte chunks and decodes it with the platform default charset.
	 * A read error returns whatever was read before it.
	 */
	private static String dealResponseResult(InputStream inputStream) {
		String resultData = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		resultData = new String(byteArrayOutputStream.toByteArray());
		return resultData;
	}

	public static enum ResponseWrapper {
		OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR
	}

	public static interface RequestResultListener {
		public void requestResultEvent(String _url, boolean status, ResponseResultObject responseResultObject);
	}

	public static interface SwitchRequestUrlListener {
		public void switchRequestUrlEvent();
	}

	/**
	 * error_code starts at -1, and nothing in this class changes it.
	 */
	public static class ResponseResultObject {
		public int error_code;
		public ResponseWrapper responseState;

		public ResponseResultObject() {
			this.error_code = -1;
		}
	}
}
