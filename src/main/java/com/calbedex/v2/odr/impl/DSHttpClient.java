/*
 * Wraps a single shared AsyncHttpClient, created once by newInstance with a 5000 ms timeout,
 * behind GET and POST overloads that take a URL, a parameter string or DSRequestParams, and
 * optional headers. Each overload returns silently on an empty URL. Otherwise it hands the request
 * to the async client, wrapped in an AsyncResponseHandlerAdapter that decodes the body as UTF-8
 * and forwards at most one success or failure callback to the caller's DSResponseHandler. Headers
 * added with addHead stay on the shared client for all later requests until removeHead is called,
 * while header maps passed per call are converted by getRequestHead for that request alone.
 */
package com.calbedex.v2.odr.impl;

import android.content.Context;
import android.text.TextUtils;

import com.calbedex.v2.odr.internal.AsyncHttpClient;
import com.calbedex.v2.odr.internal.AsyncHttpResponseHandler;
import com.calbedex.v2.odr.internal.DSRequestParams;
import com.calbedex.v2.odr.internal.DSResponseHandler;
import com.calbedex.v2.odr.utils.ReportLogUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 **描述：网络请求 get/post
 */

public class DSHttpClient {

    /**
     * Because the outer class is a singleton, the default headers, the timeout and the pending
     * requests of this client are shared by every caller in the process.
     */
    private AsyncHttpClient mHttpClient;

    private static DSHttpClient instance = null;

    /**
     * Clears the client-wide headers set through addHead, which otherwise ride along on every
     * later request from any caller.
     */
    public void removeHead() {
        mHttpClient.removeAllHeaders();
    }

    public void addHead(String key, String value) {
        // A null key or value is dropped silently, but empty strings still pass and are added.
        if( key != null && value != null) {
            mHttpClient.addHeader(key, value);
        }
    }

    private DSHttpClient(Context context) {

        mHttpClient = new AsyncHttpClient(context);
        // The 5000 ms timeout applies to every request sent through this singleton.
        mHttpClient.setTimeout(5000);

    }

    /**
     * synchronized so that concurrent first calls build only one client. The context from the
     * first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized DSHttpClient newInstance(Context context) {
        if (instance == null)
            instance = new DSHttpClient(context);
        return instance;
    }

    /**
     * Delegates to the string-params GET with an empty parameter string.
     */
    public void get(Context context , String urlString, DSResponseHandler responseHandler) {
        get(urlString, "", responseHandler);
    }

    public void get(String urlString, DSRequestParams params, DSResponseHandler responseHandler) {

        if (TextUtils.isEmpty(urlString))
            return;

		// Only this overload logs the request before sending it, as url?params.
		printRequestURL(urlString, params);

        mHttpClient.get(urlString, params, new AsyncResponseHandlerAdapter(
                responseHandler));
    }

    /**
     * No logging on this path. The string params go to the async client unchanged.
     */
    public void get(String urlString, String params, DSResponseHandler responseHandler) {

        if(TextUtils.isEmpty(urlString))
            return;
    	
        mHttpClient.get(urlString, params, new AsyncResponseHandlerAdapter(responseHandler));
    }

    public void post(String urlString, DSResponseHandler responseHandler) {
        post(urlString, "", responseHandler);
    }

    public void post(String urlString, String params,
                     DSResponseHandler responseHandler) {

        if (TextUtils.isEmpty(urlString))
            return;

        mHttpClient.post(urlString, params, new AsyncResponseHandlerAdapter(
                responseHandler));
    }

    public void post(Map<String, String> headInfos, String urlString, String params,
                     DSResponseHandler responseHandler) {

        if (TextUtils.isEmpty(urlString))
            return;

        // A null or empty map falls back to the plain POST with no per-request headers.
        if (null == headInfos || headInfos.isEmpty()) {

            mHttpClient.post(urlString, params,
                    new AsyncResponseHandlerAdapter(responseHandler));
        }else {

            // The headers built from headInfos apply to this request only and do not touch the
            // client-wide headers set by addHead.
            mHttpClient.post(null, urlString, getRequestHead(headInfos), params, null, new AsyncResponseHandlerAdapter(responseHandler));
        }
    }

    public void get(Map<String, String> headInfos, String urlString, String params,
                    DSResponseHandler responseHandler) {

        if (TextUtils.isEmpty(urlString))
            return;

        if (null == headInfos || headInfos.isEmpty()) {

        	mHttpClient.get(urlString, params, new AsyncResponseHandlerAdapter(responseHandler));
        }else {
            mHttpClient.get(urlString, getRequestHead(headInfos), params, new AsyncResponseHandlerAdapter(responseHandler));
        }
    }

    /**
     * Builds one SimpleHeader per entry whose key and value are both non-empty, and returns null
     * when the map is empty. For example, a map with entries a=1 and b="" gives an array of length
     * 2 holding one header for a and one null slot.
     */
    private Header[] getRequestHead(Map<String, String> headInfos) {

        SimpleHeader[] sHeader = null;

        if (!headInfos.isEmpty()) {

            sHeader = new SimpleHeader[headInfos.size()];

            int i = 0;

            Set<String> key = headInfos.keySet();

            // valid headers are packed at the front; skipped entries leave trailing nulls
            for (Iterator<String> it = key.iterator(); it.hasNext(); ) {

                String _key = it.next();

                String value = headInfos.get(_key);

                if (!TextUtils.isEmpty(_key) && !TextUtils.isEmpty(value)) {

                    sHeader[i] = new SimpleHeader();

                    sHeader[i].setName(_key);

                    sHeader[i].setValue(value);

                    i ++;
                }
            }
        }

        return sHeader;
    }

    /**
     * Sends the caller-built headers as given, without the empty-name and empty-value filtering
     * that getRequestHead applies.
     */
    public void post(String urlString, String params, Header[] headers, DSResponseHandler responseHandler) {

        if (TextUtils.isEmpty(urlString))
            return;

        mHttpClient.post(null, urlString, headers, params, null, new AsyncResponseHandlerAdapter(responseHandler));
    }

    private class AsyncResponseHandlerAdapter extends
            AsyncHttpResponseHandler {

        private DSResponseHandler mResponseHandler;
        /**
         * Once either callback has run, any further onSuccess or onFailure on the same adapter is
         * ignored, so the caller's handler is told at most once per request.
         */
        private  boolean mIsCallbacked = false;

        public AsyncResponseHandlerAdapter(
                DSResponseHandler responseHandler) {

            mResponseHandler = responseHandler;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              byte[] responseBody) {
            if(mIsCallbacked)
                return;
            
            mIsCallbacked = true;

            String responseData = null;

            try {

                // A null body makes this constructor throw. The exception is caught, and the
                // handler then receives null instead of text.
                responseData = new String(responseBody, "UTF-8");

            } catch (Exception e) {

                responseData = null;

            }

            // The handler passed to the public overloads must be non-null, since it is called here
            // without a check.
            mResponseHandler.onSuccess(statusCode,
                    responseData);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              byte[] responseBody, Throwable error) {
            if(mIsCallbacked)
                return;
            
            mIsCallbacked = true;

            String responseData = null;

            try {

                responseData = new String(responseBody, "UTF-8");

            } catch (Exception e) {

                responseData = null;
            }

            // The failure path forwards only the status code and the decoded body; the Throwable
            // is not passed on to the caller.
            mResponseHandler.onFailure(statusCode,
                    responseData);
        }

    }

    /**
     * Cancels all requests pending on the shared client. The singleton itself is kept, so later
     * calls still go through the same client.
     */
    public void shutdown() {

        mHttpClient.cancelAllRequests(true);

    }


	/**
	 * Used only for logging. A null params logs the bare URL; otherwise the output is the URL
	 * followed by ? and params.toString().
	 */
	private void printRequestURL(String urlString, DSRequestParams params) {

		StringBuilder sb = new StringBuilder();

		if (params == null) {

			sb.append(urlString);

		}else {

			sb.append(urlString);
			sb.append("?");
			sb.append(params.toString());
		}

		ReportLogUtils.i("yale", "request_url: " + sb.toString());

	}
}
