package com.ixlavik.zenvidex.lib.internal;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.request.BaseRequest;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.request.OAuthUtils;
import com.ixlavik.zenvidex.lib.request.RetryInterface;

import com.zalrivio.lib.utils.LogUtil;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.lang.reflect.Type;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The sdk's HTTP over Apache HttpClient. A path is put on a server by its flags ({@link RequestBuilder#wrapUrl});
 * requests run on a thread pool (the *RequestTask classes) and answer a RequestCallback with the object that
 * ResponseWrapper makes of the response, or a ServerError.
 * <p>Flags: {@link #FLAG_TOKEN} signs with OAuth (consumer key, and the access token once there is one; a 401
 * then means the token expired), {@link #FLAG_SECURE} and {@link #FLAG_PAYMENT} pick the secure and payment
 * servers (else the feed server), {@link #FLAG_USER_AGENT} sends the sdk's User-Agent, {@link #FLAG_CUSTOM_AGENT}
 * says the request brings its own User-Agent (the client's HW agent).
 */
public class RequestExecutor {
    private static final String TAG = "RequestExecutor";
    public static final int FLAG_TOKEN = 0x1;
    public static final int FLAG_SECURE = 0x10;
    public static final int FLAG_USER_AGENT = 0x100;
    public static final int FLAG_PAYMENT = 0x100000;
    public static final int FLAG_CUSTOM_AGENT = 0x1000000;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final HttpClient sClient = newHttpClient();
    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(2, 5, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(128), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "zenvidex_request");
            thread.setDaemon(true);
            return thread;
        }
    }, new RejectedTaskLogger());

    public static HttpClient getHttpClient() {
        return sClient;
    }

    /** A thread-safe client: plain http, and https through MySSLSocketFactory (the system's trusted certificates). */
    private static HttpClient newHttpClient() {
        HttpParams params = new BasicHttpParams();
        ConnManagerParams.setMaxTotalConnections(params, 16);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(8));
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            registry.register(new Scheme("https", new MySSLSocketFactory(trustStore), 443));
        } catch (Exception e) {
            LogUtil.e(TAG, "https is not available", e);
        }
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        return sExecutor;
    }

    /** GET the path (or url) and parse the answer into clazz; ServerError on failure. Blocks. */
    public static Object makeBlockRequest(String method, String path, Map<String, ?> params, int flags, Class<?> clazz) {
        return makeBlockRequest(method, path, params, flags, clazz, 0);
    }

    public static Object makeBlockRequest(String method, String path, Map<String, ?> params, int flags, Class<?> clazz,
                                          int timeout) {
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod(method);
        builder.setUrl(RequestBuilder.wrapUrl(path, flags));
        builder.setFlags(flags);
        builder.setParams(params == null ? null : new HashMap<String, Object>(params));
        builder.setTimeout(timeout);
        String agent = customAgent(flags);
        if (agent != null) {
            builder.setHeader("User-Agent", agent);
        }
        BaseResponse resp = builder.build().makeRequest(sClient);
        return new ResponseWrapper(resp).asObject(clazz);
    }

    public static void makeRequestInBackground(String method, String path, Map<String, ?> params, int flags,
                                               Class<?> clazz, RequestCallback callback) {
        HashMap handled = params == null ? null : new HashMap<String, Object>(params);
        if ((flags & FLAG_CUSTOM_AGENT) != 0) {
            sExecutor.execute(new ResultsRequestTask(method, RequestBuilder.wrapUrl(path, flags), flags,
                    customAgent(flags), handled, clazz, callback));
        } else {
            sExecutor.execute(new TokenAwareRequestTask(method, path, flags, handled, clazz, callback));
        }
    }

    public static void makeRequestInBackground(String method, String path, Map<String, ?> params, int flags,
                                               Type type, RequestCallback callback) {
        HashMap handled = params == null ? null : new HashMap<String, Object>(params);
        if ((flags & FLAG_CUSTOM_AGENT) != 0) {
            sExecutor.execute(new TypedRequestTask(method, RequestBuilder.wrapUrl(path, flags), flags,
                    customAgent(flags), handled, type, callback));
        } else {
            sExecutor.execute(new TypedTokenRequestTask(method, path, flags, handled, type, callback));
        }
    }

    /** The answer as it comes (text), for the game's own API calls. */
    public static void makeRequestInBackground(String method, String path, Map<String, ?> params, int flags,
                                               RequestCallback callback) {
        sExecutor.execute(new UntypedTokenRequestTask(method, path, flags,
                params == null ? null : new HashMap<String, Object>(params), callback));
    }

    /** GET a picture: a Bitmap, or a ServerError. Blocks. */
    public static Object makeBitmapRequest(String url) {
        RequestBuilder builder = new RequestBuilder();
        builder.setMethod("GET");
        builder.setUrl(url);
        return new ResponseWrapper(builder.build().makeRequest(sClient)).asBitmap();
    }

    public static void makeBitmapRequestInBackground(final String url, final RequestCallback callback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new TokenResultDispatcher(callback, makeBitmapRequest(url), false));
            }
        });
    }

    private static String customAgent(int flags) {
        if ((flags & FLAG_CUSTOM_AGENT) == 0) {
            return null;
        }
        return IdsZenvidexCache.get().getHWUserAgent();
    }

    /** Builds a BaseRequest: server by flags, sdk User-Agent, OAuth signature. */
    public static class RequestBuilder {
        private String mMethod = "GET";
        private String mUrl;
        private int mFlags;
        private HashMap<String, ?> mParams;
        private final HashMap<String, String> mHeaders = new HashMap<String, String>();
        private long mTimeout;
        private String mUploadMime;
        private byte[] mUploadData;
        private RetryInterface mRetryInterface;

        public RequestBuilder setMethod(String method) {
            mMethod = method;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public RequestBuilder setFlags(int flags) {
            mFlags = flags;
            return this;
        }

        public RequestBuilder setParams(HashMap<String, ?> params) {
            mParams = params;
            return this;
        }

        public RequestBuilder setHeader(String name, String value) {
            mHeaders.put(name, value);
            return this;
        }

        public RequestBuilder setTimeout(long timeout) {
            mTimeout = timeout;
            return this;
        }

        public RequestBuilder setUpload(String mime, byte[] data) {
            mUploadMime = mime;
            mUploadData = data;
            return this;
        }

        public RequestBuilder setRetryInterface(RetryInterface retryInterface) {
            mRetryInterface = retryInterface;
            return this;
        }

        public BaseRequest build() {
            HashMap<String, String> headers = new HashMap<String, String>(mHeaders);
            if ((mFlags & FLAG_USER_AGENT) != 0 && (mFlags & FLAG_CUSTOM_AGENT) == 0
                    && !headers.containsKey("User-Agent")) {
                headers.put("User-Agent", IdsZenvidexCache.get().getUserAgent());
            }
            if ((mFlags & FLAG_TOKEN) != 0 && !headers.containsKey("Authorization")) {
                sign(headers);
            }
            return new BaseRequest(mMethod, mUrl, mFlags, mParams, headers, mTimeout, mUploadMime, mUploadData,
                    mRetryInterface);
        }

        /** The same request: the form the untyped token requests use. */
        public BaseRequest build2() {
            return build();
        }

        /** Adds the OAuth Authorization: consumer key, access token when ready; the form parameters are signed. */
        private void sign(HashMap<String, String> headers) {
            IdsZenvidexCache cache = IdsZenvidexCache.get();
            boolean withToken = cache.isTokenReady() && !TextUtils.isEmpty(cache.getAccessToken());
            String timestamp = OAuthUtils.generateTimestamp();
            String nonce = OAuthUtils.generateNonce();
            HashMap<String, String> params = new HashMap<String, String>();
            if (mParams != null && mUploadData == null) {
                for (Map.Entry<String, ?> e : mParams.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        params.put(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }
            params.put("oauth_consumer_key", cache.getConsumerKey());
            params.put("oauth_signature_method", "HMAC-SHA1");
            params.put("oauth_timestamp", timestamp);
            params.put("oauth_nonce", nonce);
            params.put("oauth_version", "1.0");
            if (withToken) {
                params.put("oauth_token", cache.getAccessToken());
            }
            String signature = OAuthUtils.sign(mMethod, mUrl, params, cache.getConsumerSecret(),
                    withToken ? cache.getTokenSecret() : null);
            headers.put("Authorization", withToken
                    ? OAuthUtils.prepareOAuthHeader(new String[]{"oauth_consumer_key", cache.getConsumerKey(),
                    "oauth_token", cache.getAccessToken(), "oauth_signature_method", "HMAC-SHA1",
                    "oauth_signature", signature, "oauth_timestamp", timestamp, "oauth_nonce", nonce,
                    "oauth_version", "1.0"})
                    : OAuthUtils.prepareOAuthHeader(new String[]{"oauth_consumer_key", cache.getConsumerKey(),
                    "oauth_signature_method", "HMAC-SHA1", "oauth_signature", signature,
                    "oauth_timestamp", timestamp, "oauth_nonce", nonce, "oauth_version", "1.0"}));
        }

        /** A path on the server its flags pick (payment, secure, else feed); a full url stays as it is. */
        public static String wrapUrl(String path, int flags) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                return path;
            }
            String base = (flags & FLAG_PAYMENT) != 0 ? IdsZenvidexConfig.IDSLINGDO_PAYMENT_URL
                    : (flags & FLAG_SECURE) != 0 ? IdsZenvidexConfig.IDSLINGDO_SECURE_URL
                    : IdsZenvidexConfig.IDSLINGDO_FEED_URL;
            return base + (path.startsWith("/") ? path.substring(1) : path);
        }
    }
}
