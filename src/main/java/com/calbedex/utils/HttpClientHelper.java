/*
 * Sends GET or POST requests through one shared Apache HttpClient, either on a five-thread pool or
 * on the caller's thread, and reports each outcome as a ResponseResultObject. Relative URLs are
 * prefixed with SDKConfig.DGC_SERVER_URL, and map entries become a URL-encoded query string or a
 * UTF-8 form body. A shared failureCount is raised by every IOException in _requestData, including
 * non-200 replies that are rethrown as IOException, and is reset by any 200 reply. Once it reaches
 * three, the next asynchronous request first calls the registered SwitchRequestUrlListener, and
 * tryLock lets only one thread at a time make that call.
 */
package com.calbedex.utils;

import com.calbedex.track.config.SDKConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpClientHelper {

	/**
	 * Runs asynchronous requests on five threads; further submissions wait in the pool's queue.
	 */
	private static ExecutorService pool = Executors.newFixedThreadPool(5);

	private static String EQ = "=";
	private static String FH_AND = "&";

	/**
	 * OK is set only on HTTP 200. TIMEOUT_ERROR is for ConnectTimeoutException, IO_ERROR for any
	 * other IOException (including non-200 replies in _requestData), and OTHER_ERROR for any other
	 * exception.
	 */
	public enum ResponseWrapper {
		OK, TIMEOUT_ERROR, IO_ERROR, OTHER_ERROR;
	}

	/**
	 * error_code, error_msg and resultContent keep their defaults (-1, "", "") unless a 200 body
	 * parses as JSON. They are filled in that order, so a missing key leaves it and every later
	 * field at the default.
	 */
	public static class ResponseResultObject {
		public String url;                 //请求的URL
		public ResponseWrapper responseState;   //返回状态
		public String jsonStr; //服务器返回的Json 字符串
		public String resultContent = "";
		public int error_code= -1;
        public String error_msg= "";
	}

	private HttpClientHelper() {
	}

	// 请求失败次数
	private static volatile int failureCount = 0;

	/**
	 * Guards only the listener call; tryLock makes other pool threads skip the switch instead of
	 * waiting for it.
	 */
	private static ReentrantLock lock = new ReentrantLock();
	
	/**
	 * When this is null, failures are still counted but no switch is ever triggered.
	 */
	private static SwitchRequestUrlListener switchRequestUrlListener;

	/**
	 * Shared by every request method here, so its connection manager must stay thread-safe.
	 */
	private static HttpClient sClient;
	static {
		// Allows at most 20 connections per host route and 100 in total, and registers only the
		// "http" scheme on port 80.
		HttpParams params = new BasicHttpParams();
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		ConnManagerParams.setMaxTotalConnections(params, 100);
		SchemeRegistry sr = new SchemeRegistry();
		sr.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, sr);
		sClient = new DefaultHttpClient(manager, params);
		// Both the connect and the read timeout are 15000 ms; a connect timeout surfaces as
		// ConnectTimeoutException and becomes TIMEOUT_ERROR.
		sClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(15000));
		sClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(15000));
	}

	/**
	 * Fire-and-forget form: the request runs on the pool with no listener, and the returned Future
	 * is dropped.
	 */
	public static void requestData(String url, String method,
			Map<String, Object> dataMap) {
		requestData(url, method, dataMap, null);
	}

	/**
	 * Blocks the caller until the request finishes. The result is discarded, and any exception is
	 * only printed in debug builds.
	 */
	public static void requestDataBlock(String url, String method,
			Map<String, Object> dataMap) {
		try {
			_requestData(url, false, method, dataMap);
		} catch (Exception e) {
			if (SDKConfig.DEBUG_VERSION) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The listener, if any, runs on the pool thread and receives true only when responseState is
	 * OK. Exceptions thrown inside the task, including from the listener, are caught here and not
	 * rethrown through the Future.
	 */
	public static Future requestData(final String url, final String method,
			final Map<String, Object> dataMap,
			final RequestResultListener listener) {
		return pool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					// failureCount is not reset here. After three failures in a row it is 3, so
					// every later request calls the switch listener again until some 200 reply
					// resets the count to 0.
					if (failureCount >= 3 && switchRequestUrlListener != null
							&& lock.tryLock()) {
						try {
							switchRequestUrlListener.switchRequestUrlEvent();
						} finally {
							lock.unlock();
						}
					}
					// Always passes fullUrl = false, so url is taken as a path relative to
					// DGC_SERVER_URL.
					ResponseResultObject responseResultObject = _requestData(url, false,
							method, dataMap);
	                boolean result = false;
	                if (responseResultObject.responseState == ResponseWrapper.OK) {
	                    result = true;
	                }
	                if (listener != null) {
	                    listener.requestResultEvent(url, result, responseResultObject);
	                }
				} catch (Exception e) {
	                if(SDKConfig.DEBUG_VERSION){e.printStackTrace();}
	            }
			}
		});
	}

	/**
	 * method must be non-null; it is compared case-insensitively, and any value other than "POST"
	 * produces a GET. With fullUrl true, url is used as the whole address.
	 */
	public static ResponseResultObject _requestData(String url,boolean fullUrl,
			String method, Map<String, Object> dataMap) {
		HttpRequestBase request;
		if ("POST".equals(method.toUpperCase())) {
			if(!fullUrl){
				LogUtil.i("DsTrackstat","POST URL===> "+SDKConfig.DGC_SERVER_URL+ url);
				request = new HttpPost(new StringBuilder().append(SDKConfig.DGC_SERVER_URL).append(url).toString());
			}else{
				LogUtil.i("DsTrackstat","POST URL===> "+SDKConfig.DGC_SERVER_URL+ url);
				request = new HttpPost(url);
			}
			// Each value goes through String.valueOf, so a null value is sent as the text "null".
			if (dataMap != null && dataMap.size() > 0) {
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				for (String key : dataMap.keySet()) {
					list.add(new BasicNameValuePair(key, String.valueOf(dataMap
							.get(key))));
				}
				try {
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
							list, "UTF-8");
					((HttpPost)request).setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					
				}
			}
		} else {
			// Example: url "/a" with the map {k:"a b", n:1} gives DGC_SERVER_URL + "/a?k=a+b&n=1",
			// with keys in the map's iteration order and values encoded by URLEncoder (a space
			// becomes "+").
			StringBuilder ser = new StringBuilder();
			if(!fullUrl){
				ser.append(SDKConfig.DGC_SERVER_URL);
			}
			ser.append(url);
			if (dataMap != null && dataMap.size() > 0) {
				ser.append("?");
				int size = dataMap.size();
				int i = 0;
				for (String key : dataMap.keySet()) {
					ser.append(key).append(EQ);
					try {
						ser.append(URLEncoder.encode(String
								.valueOf(dataMap.get(key)), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
					}
					// Puts "&" after every pair except the last; i counts the pairs already
					// written.
					if (i < size - 1) {
						ser.append(FH_AND);
					}
					i++;
				}
			}
			LogUtil.i("DsTrackstat","GET URL===> "+ser.toString());
			LogUtil.writeLogToFile("GET URL===> "+ser.toString());
			request = new HttpGet(ser.toString());
		}
		
		ResponseResultObject responseResultObject = new ResponseResultObject();
		try {
			HttpResponse response = sClient.execute(request);
			int code = response.getStatusLine().getStatusCode();
			// Records the url as the caller passed it, not the prefixed address.
			responseResultObject.url = url;
			if (code == 200) {
				failureCount = 0;
				responseResultObject.responseState = ResponseWrapper.OK;
				String errorMsg = EntityUtils.toString(response.getEntity());
				responseResultObject.jsonStr = errorMsg;
				responseResultObject.responseState = ResponseWrapper.OK;
				try {
					// A body that is not JSON, or lacks these keys, still leaves responseState at
					// OK; only the error fields stay at their defaults.
					JSONObject jsonObject = new JSONObject(errorMsg);
					responseResultObject.error_code = jsonObject.getInt("err_code");
					responseResultObject.error_msg = jsonObject
							.getString("err_msg");
					responseResultObject.resultContent = jsonObject.getString("result");
				} catch (Exception e) {
				}
                LogUtil.i("DsTrackstat", " request success " + errorMsg);
			} else {
                LogUtil.e("DsTrackstat", "request error !!!" + code);
                // Aborting releases the connection. Rethrowing as an IOException whose message is
                // the status code sends a non-200 reply through the failure-count path below, so
                // it ends as IO_ERROR.
                request.abort();
                throw new IOException(String.valueOf(code));
			}
		} catch (IOException e) {
			// The increment runs under the class lock because ++ on a volatile is not atomic.
			synchronized (HttpClientHelper.class) {
				failureCount++;
			}
			if(e instanceof ConnectTimeoutException){
				responseResultObject.responseState = ResponseWrapper.TIMEOUT_ERROR;
			}else{
				responseResultObject.responseState = ResponseWrapper.IO_ERROR;
			}
			if(SDKConfig.DEBUG_VERSION){e.printStackTrace();}
		} catch (Exception e) {
			// Non-IO exceptions are reported as OTHER_ERROR but do not raise failureCount.
			responseResultObject.responseState = ResponseWrapper.OTHER_ERROR;
			if(SDKConfig.DEBUG_VERSION){e.printStackTrace();}
		}
		return responseResultObject;
	}

    /**
     * Always issues a GET to url exactly as given, ignoring method. The body is stored raw, not
     * parsed as JSON, and a 200 reply resets the shared failureCount.
     */
    public static ResponseResultObject _requestCDNData(String url,String method, Map<String, Object> dataMap) {
        StringBuilder ser = new StringBuilder();
        ser.append(url);
        if (dataMap != null && dataMap.size() > 0) {
            ser.append("?");
            int size = dataMap.size();
            int i = 0;
            for (String key : dataMap.keySet()) {
                ser.append(key).append(EQ);
                try {
                    ser.append(URLEncoder.encode(String
                            .valueOf(dataMap.get(key)), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                }
                if (i < size - 1) {
                    ser.append(FH_AND);
                }
                i++;
            }
        }
       LogUtil.i("DsTrackstat","GET URL===> "+ser.toString());
       LogUtil.writeLogToFile("GET URL===> "+ser.toString());
        HttpRequestBase request = new HttpGet(ser.toString());

        ResponseResultObject responseResultObject = new ResponseResultObject();
        try {
            HttpResponse response = sClient.execute(request);
            int code = response.getStatusLine().getStatusCode();
            responseResultObject.url = url;
            if (code == 200) {
                failureCount = 0;
                responseResultObject.responseState = ResponseWrapper.OK;
                String errorMsg = EntityUtils.toString(response.getEntity());
                responseResultObject.jsonStr = errorMsg;
                responseResultObject.responseState = ResponseWrapper.OK;

                LogUtil.i("DsTrackstat", " request success " + errorMsg);
            } else {
                LogUtil.e("DsTrackstat", "request error !!!" + code);
                request.abort();
            }
        } catch (IOException e) {
            if(e instanceof ConnectTimeoutException){
                responseResultObject.responseState = ResponseWrapper.TIMEOUT_ERROR;
            }else{
                responseResultObject.responseState = ResponseWrapper.IO_ERROR;
            }
            if(SDKConfig.DEBUG_VERSION){e.printStackTrace();}
        } catch (Exception e) {
            responseResultObject.responseState = ResponseWrapper.OTHER_ERROR;
            if(SDKConfig.DEBUG_VERSION){e.printStackTrace();}
        }
        return responseResultObject;
    }
	/**
	 * Called from a pool thread, once for each asynchronous request that reaches the point of
	 * delivering its result.
	 */
	public interface RequestResultListener {
		/**
		 * @param url
		 *            请求地址
		 * @param requestResult
		 *            请求结果 是否成功
		 * @param responseResultObject
		 *            服务器返回数据
		 */
		void requestResultEvent(final String url, boolean requestResult,
				ResponseResultObject responseResultObject);
	}
	
	/**
	 * Invoked before an asynchronous request whenever failureCount is at least 3 and the lock is
	 * free.
	 */
	public interface SwitchRequestUrlListener {
		public void switchRequestUrlEvent();
	}
	
	public static void setSwitchRequestUrlListener(
			SwitchRequestUrlListener l) {
		switchRequestUrlListener = l;
	}
}
