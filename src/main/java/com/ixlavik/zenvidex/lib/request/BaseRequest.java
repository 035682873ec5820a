package com.ixlavik.zenvidex.lib.request;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayInputStream;
import java.io.InterruptedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the sdk, made by RequestExecutor.RequestBuilder: GET sends the parameters in the query,
 * POST as a form body (or the upload as the body and the parameters in the query).
 */
public class BaseRequest {
    String mMethod = "GET";
    String mUrl;
    int mFlags;
    final LinkedHashMap<String, String> mParams = new LinkedHashMap<String, String>();
    final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<String, String>();
    long mTimeout;
    String mUploadMime;
    byte[] mUploadData;
    RetryInterface mRetryInterface;

    public BaseRequest(String method, String url, int flags, Map<String, ?> params, Map<String, String> headers,
                       long timeout, String uploadMime, byte[] uploadData, RetryInterface retryInterface) {
        if (method != null) {
            mMethod = method.toUpperCase();
        }
        mUrl = url;
        mFlags = flags;
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    mParams.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        if (headers != null) {
            mHeaders.putAll(headers);
        }
        mTimeout = timeout;
        mUploadMime = uploadMime;
        mUploadData = uploadData;
        mRetryInterface = retryInterface;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getMethod() {
        return mMethod;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    /** Sends the request (again as the retry interface asks: after a server switch, to the new address). */
    public BaseResponse makeRequest(HttpClient client) {
        BaseResponse response = execute(client);
        for (int tries = 0; mRetryInterface != null && tries < mRetryInterface.retryTimes(); tries++) {
            String[] before = servers();
            if (!mRetryInterface.needRetry(response)) {
                break;
            }
            String[] after = servers();
            for (int i = 0; i < before.length; i++) {
                if (mUrl != null && before[i] != null && mUrl.startsWith(before[i])) {
                    mUrl = after[i] + mUrl.substring(before[i].length());
                    break;
                }
            }
            response = execute(client);
        }
        return response;
    }

    private static String[] servers() {
        return new String[]{IdsZenvidexConfig.IDSLINGDO_FEED_URL, IdsZenvidexConfig.IDSLINGDO_SECURE_URL,
                IdsZenvidexConfig.IDSLINGDO_PAYMENT_URL};
    }

    private String query() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (Exception ignored) {
            // UTF-8 is always there
        }
        return sb.toString();
    }

    private String withQuery(String query) {
        if (query.length() == 0) {
            return mUrl;
        }
        return mUrl + (mUrl.contains("?") ? "&" : "?") + query;
    }

    BaseResponse execute(HttpClient client) {
        BaseResponse response = new BaseResponse();
        response.mBaseRequest = this;
        try {
            HttpRequestBase request;
            String query = query();
            if ("GET".equals(mMethod)) {
                request = new HttpGet(withQuery(query));
            } else {
                HttpPost post = new HttpPost(mUrl);
                if (mUploadData != null) {
                    post.setURI(URI.create(withQuery(query)));
                    post.setEntity(new ByteArrayEntity(mUploadData, ContentType.create(mUploadMime == null
                            ? "application/octet-stream" : mUploadMime)));
                } else {
                    post.setEntity(new StringEntity(query, ContentType.APPLICATION_FORM_URLENCODED));
                }
                request = post;
            }
            for (Map.Entry<String, String> h : mHeaders.entrySet()) {
                request.setHeader(h.getKey(), h.getValue());
            }
            if (mTimeout > 0) {
                HttpConnectionParams.setConnectionTimeout(request.getParams(), (int) mTimeout);
                HttpConnectionParams.setSoTimeout(request.getParams(), (int) mTimeout);
            }
            HttpResponse httpResponse = client.execute(request);
            response.mResponseCode = httpResponse.getStatusLine().getStatusCode();
            response.mAllHeaders = httpResponse.getAllHeaders();
            HttpEntity entity = httpResponse.getEntity();
            response.mResponseStream = new ByteArrayInputStream(entity == null ? new byte[0] : EntityUtils.toByteArray(entity));
        } catch (InterruptedIOException e) {
            response.isTimeout = true;
            response.exception = e;
        } catch (Exception e) {
            response.isException = true;
            response.exception = e;
        }
        return response;
    }
}
