/*
 * Sends HTTP GET and POST requests through one shared Apache HttpClient and reports each outcome
 * as an HttpResponse2 with a ResultCode instead of throwing. request prefixes the static baseUrl
 * to the path. A POST body goes into the entity, and a GET body is appended as the query string.
 * For a 200 reply, request also reads err_code, err_msg and result from a JSON body. The
 * submitRequest variants run request on a fixed pool of five threads via HttpTask. failCount
 * counts IO failures in request since the last 200 reply; HttpTask reads it together with listener
 * and listenerLock.
 */
package com.zalrivio.lib.statistics;

import com.zalrivio.lib.utils.LogUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.zalrivio.lib.config.AppConfig;

public final class HttpClientHelper2
{
    /**
     * Set through setListener; HttpTask checks it against null.
     */
    public static interface HttpListener
    {

        public abstract void onRequest();
    }

    public static interface DoneCallback
    {

        public abstract void onDone();
    }

    /**
     * OK means a 200 reply and TIMEOUT_ERROR a connect timeout. IO_ERROR covers other IO failures,
     * including non-200 statuses in request. OTHER_ERROR covers any other exception.
     */
    public static enum ResultCode
    {
        OK,
        TIMEOUT_ERROR,
        IO_ERROR,
        OTHER_ERROR
    }

    /**
     * resultCode starts null, errCode at -1, and result and errMsg empty. These defaults remain
     * for any field that a successful reply's JSON did not fill.
     */
    public static final class HttpResponse2
    {

        public HttpResponse2()
        {
            result = "";
            errCode = -1;
            errMsg = "";
        }

        public ResultCode resultCode;
        public String path;
        public String body;
        public String result;
        public int errCode;
        public String errMsg;
    }


    private HttpClientHelper2()
    {
    }

    /**
     * Fire-and-forget: the Future is dropped and the task carries no callback.
     */
    private static void submitRequest(String path, String method, String requestBody)
    {
        threadPool.submit(new HttpTask(path, method, requestBody, null));
    }

    /**
     * Runs on the caller's thread. request handles its own network errors, so this catch only sees
     * what escapes it, such as a null method.
     */
    private static void requestQuietly(String path, String method, String requestBody)
    {
        try
        {
            request(path, false, method, requestBody);
        }
        catch(Exception e)
        {
            if(AppConfig.debug)
                e.printStackTrace();
        }
    }

    /**
     * The returned Future lets the caller wait on or cancel the task. onDone runs after request
     * returns, whatever the result.
     */
    private static Future submitRequest(String path, String method, String requestBody, DoneCallback callback)
    {
        return threadPool.submit(new HttpTask(path, method, requestBody, callback));
    }

    /**
     * The method name is compared case-insensitively: 'post' sends a POST and anything else a GET.
     * The request is built outside the try block, so a null method throws to the caller instead of
     * giving OTHER_ERROR.
     */
    public static HttpResponse2 request(String path, boolean withNormalParams, String method, String requestBody)
    {
        HttpUriRequest urlPath;
        if("POST".equals(method.toUpperCase()))
        {
            LogUtil.i(TAG, (new StringBuilder("POST URL===> ")).append(baseUrl).append(path).toString());
            urlPath = new HttpPost((new StringBuilder(String.valueOf(baseUrl))).append(path).toString());
            if(requestBody != null)
                try
                {
                    // If the charset is rejected, the POST goes out with no body.
                    StringEntity reqEntity = new StringEntity(requestBody, "UTF-8");
                    ((HttpPost)urlPath).setEntity(reqEntity);
                }
                catch(UnsupportedCharsetException ignored) { }
        } else
        {
            StringBuilder url = new StringBuilder();
            url.append(baseUrl);
            url.append(path);
            // requestBody must already be an encoded query string because it is appended as is.
            // For example, path 'a' and body 'x=1' give baseUrl + 'a?x=1'.
            if(requestBody != null)
            {
                url.append("?");
                url.append(requestBody);
            }
            LogUtil.i(TAG, (new StringBuilder("GET URL===> ")).append(url.toString()).toString());
            LogUtil.writeLogToSD((new StringBuilder("GET URL===> ")).append(url.toString()).toString());
            urlPath = new HttpGet(url.toString());
        }
        HttpResponse2 mhttpResponse = new HttpResponse2();
        try
        {
            HttpResponse httpResponse = httpClient.execute(urlPath);
            int status = httpResponse.getStatusLine().getStatusCode();
            mhttpResponse.path = path;
            // A non-200 status becomes an IOException carrying the code, so it lands in IO_ERROR
            // and counts as a failure. The entity is consumed first so the pooled connection can
            // be reused.
            if(status != 200)
            {
                LogUtil.e(TAG, (new StringBuilder("request error !!!")).append(status).toString());
                if(httpResponse.getEntity() != null)
                    httpResponse.getEntity().consumeContent();
                throw new IOException((new StringBuilder()).append(status).toString());
            }
            // The reset is done under the class monitor, the same one the catch uses to increment.
            synchronized(HttpClientHelper2.class) { failCount = 0; }
            mhttpResponse.resultCode = ResultCode.OK;
            String body = EntityUtils.toString(httpResponse.getEntity());
            mhttpResponse.body = body;
            mhttpResponse.resultCode = ResultCode.OK;
            try
            {
                JSONObject jsonObject = new JSONObject(body);
                mhttpResponse.errCode = jsonObject.getInt("err_code");
                mhttpResponse.errMsg = jsonObject.getString("err_msg");
                mhttpResponse.result = jsonObject.getString("result");
            }
            catch(Exception ex) { }
            LogUtil.i(TAG, (new StringBuilder(" request success ")).append(body).toString());
        }
        catch(IOException e)
        {
            synchronized(HttpClientHelper2.class) { failCount++; }
            // ConnectTimeoutException is an IOException; this check separates connect timeouts
            // from other IO failures such as read timeouts.
            if(e instanceof ConnectTimeoutException)
                mhttpResponse.resultCode = ResultCode.TIMEOUT_ERROR;
            else
                mhttpResponse.resultCode = ResultCode.IO_ERROR;
            if(AppConfig.debug)
                e.printStackTrace();
        }
        catch(Exception ex1)
        {
            mhttpResponse.resultCode = ResultCode.OTHER_ERROR;
            if(AppConfig.debug)
                ex1.printStackTrace();
        }
        return mhttpResponse;
    }

    /**
     * Builds path?key=value&... with each value run through String.valueOf and URL-encoded, so a
     * null value is sent as the text 'null'. Keys are not encoded and baseUrl is not prepended, so
     * path must be a full URL. Unlike request, a non-200 status here only logs, leaving resultCode
     * null, and IO failures do not change failCount.
     */
    private static HttpResponse2 getWithParams(String path, Map<String, Object> normalParams)
    {
        StringBuilder requestUrl = new StringBuilder();
        requestUrl.append(path);
        if(normalParams != null && normalParams.size() > 0)
        {
            requestUrl.append("?");
            int paramCount = normalParams.size();
            int index = 0;
            for(String key : normalParams.keySet())
            {
                requestUrl.append(key);
                requestUrl.append(equalsSign);
                try
                {
                    requestUrl.append(URLEncoder.encode(String.valueOf(normalParams.get(key)), "UTF-8"));
                }
                catch(UnsupportedEncodingException ignored) { }
                // The separator goes only between entries: three params give k1=v1&k2=v2&k3=v3.
                if(index < paramCount - 1)
                    requestUrl.append(paramSeparator);
                index++;
            }
        }
        LogUtil.i(TAG, (new StringBuilder("GET URL===> ")).append(requestUrl.toString()).toString());
        LogUtil.writeLogToSD((new StringBuilder("GET URL===> ")).append(requestUrl.toString()).toString());
        HttpGet request = new HttpGet(requestUrl.toString());
        HttpResponse2 mhttpResponse = new HttpResponse2();
        try
        {
            HttpResponse httpResponse = httpClient.execute(request);
            int status = httpResponse.getStatusLine().getStatusCode();
            mhttpResponse.path = path;
            if(status == 200)
            {
                failCount = 0;
                mhttpResponse.resultCode = ResultCode.OK;
                String body = EntityUtils.toString(httpResponse.getEntity());
                mhttpResponse.body = body;
                mhttpResponse.resultCode = ResultCode.OK;
                LogUtil.i(TAG, (new StringBuilder(" request success ")).append(body).toString());
            } else
            {
                LogUtil.e(TAG, (new StringBuilder("request error !!!")).append(status).toString());
            }
        }
        catch(IOException e)
        {
            if(e instanceof ConnectTimeoutException)
                mhttpResponse.resultCode = ResultCode.TIMEOUT_ERROR;
            else
                mhttpResponse.resultCode = ResultCode.IO_ERROR;
            if(AppConfig.debug)
                e.printStackTrace();
        }
        catch(Exception ex)
        {
            mhttpResponse.resultCode = ResultCode.OTHER_ERROR;
            if(AppConfig.debug)
                ex.printStackTrace();
        }
        return mhttpResponse;
    }

    private static void setListener(HttpListener listener)
    {
        HttpClientHelper2.listener = listener;
    }

    private static final String TAG = "HttpClientHelper";
    private static final HttpClient httpClient;
    private static ExecutorService threadPool;
    /**
     * Starts empty; request prepends it to every path.
     */
    public static String baseUrl = "";
    private static String equalsSign = "=";
    private static String paramSeparator = "&";
    /**
     * Package-private so HttpTask can read it.
     */
    static int failCount = 0;
    static HttpListener listener;
    /**
     * HttpTask takes it with tryLock and releases it at once.
     */
    static ReentrantLock listenerLock = new ReentrantLock();

    /**
     * The connection manager allows 20 connections per route and 100 in total and registers only
     * the http scheme on port 80. Connect and socket read timeouts are both 15000 ms.
     */
    static 
    {
        threadPool = Executors.newFixedThreadPool(5);
        HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(20));
        ConnManagerParams.setMaxTotalConnections(httpParams, 100);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        httpClient = new DefaultHttpClient(cm, httpParams);
        httpClient.getParams().setParameter("http.connection.timeout", Integer.valueOf(15000));
        httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(15000));
    }

}
