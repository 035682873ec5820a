package com.telrino.hotfix.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.webkit.URLUtil;

import com.telrino.hotfix.util.AddressInfo;
import com.telrino.hotfix.util.CacheDirs;
import com.telrino.hotfix.util.DebugLog;
import com.telrino.hotfix.util.HotfixUtils;
import com.telrino.hotfix.util.Signer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiClient {
    protected HttpClient httpClient;
    protected HttpPost postRequest;
    protected HttpGet getRequest;
    public HttpParams httpParams;
    public HttpResponse response;
    public StringBuilder responseBody = new StringBuilder();
    protected int connectTimeout = 10000;
    protected int socketTimeout = 20000;
    public List<NameValuePair> formParams = new ArrayList<NameValuePair>();
    public String baseUrl = "http://192.168.119.67:8080/Plugin/";

    public HttpApiClient(Context context) {
        if (context != null) {
            if (DebugLog.useTestServer()) {
                this.baseUrl = "http://192.168.119.56:8080/Plugin/";
            }
            if (HotfixUtils.isAddressValid(context)) {
                try {
                    AddressInfo addressInfo = AddressInfo.parse(HotfixUtils.parseAddressPayload(PreferenceManager.getDefaultSharedPreferences(context).getString("address_string", "")));
                    this.baseUrl = addressInfo.baseUrl;
                } catch (Exception e) {
                    if (DebugLog.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        this.httpClient = new DefaultHttpClient();
    }

    @SneakyThrows
    protected final void post(String url, List<NameValuePair> formParams) {

        if (!(formParams == null || formParams.isEmpty())) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (NameValuePair pair : formParams) {
                map.put(pair.getName(), pair.getValue());
            }
            String signString = Signer.sign(map);
            formParams.add(new BasicNameValuePair("sign", signString));
        }
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        httpClient = new DefaultHttpClient(httpParams);
        postRequest = new HttpPost(url);
        if (formParams != null) {
            postRequest.setEntity(new UrlEncodedFormEntity(formParams, HTTP.UTF_8));
        }

        if (DebugLog.isDebug()) {
            DebugLog.log("hotfix", url + "?" + (formParams != null ? EntityUtils.toString(new UrlEncodedFormEntity(formParams, "utf-8")) : ""));
        }

        response = httpClient.execute(postRequest);
    }

    @SneakyThrows
    protected final void get(String url, List<NameValuePair> formParams) {
        if (!(formParams == null || formParams.isEmpty())) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (NameValuePair pair : formParams) {
                map.put(pair.getName(), pair.getValue());
            }
            String signString = Signer.sign(map);
            formParams.add(new BasicNameValuePair("sign", signString));
        }
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        httpClient = new DefaultHttpClient(httpParams);
        String args = "";

        if (formParams != null) {
            args = EntityUtils.toString(new UrlEncodedFormEntity(formParams, "utf-8"));
        }

        if (DebugLog.isDebug()) {
            DebugLog.log("hotfix", url + "?" + args);
        }

        getRequest = new HttpGet(url + "?" + args);
        getRequest.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);
        response = httpClient.execute(getRequest);
    }

    // Plain GET without query parameters; the list and timeout arguments are not used.
    @SneakyThrows
    protected final void fetch(String url, List<NameValuePair> formParams, int timeout) {
        httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
        HttpConnectionParams.setSoTimeout(httpParams, 20000);
        httpClient = new DefaultHttpClient(httpParams);
        getRequest = new HttpGet(url);
        getRequest.getParams().setParameter("http.protocol.content-charset", HTTP.UTF_8);
        response = httpClient.execute(getRequest);
    }

    @SneakyThrows
    protected final void readResponse() {
        try {
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = bufferedReader.readLine()) != null) {
                    responseBody.append(line);
                }

                DebugLog.log("hotfix", responseBody.toString());
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
    }

    private void addFormParam(String key, String value) {
        formParams.add(new BasicNameValuePair(key, value));
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject(responseBody.toString());
        return jsonObject;
    }

    private Bitmap loadCachedBitmap(String url) {
        try {
            if (url != null && !"".equals(url) && URLUtil.isNetworkUrl(url)) {
                String downDir = CacheDirs.getCacheDir() + File.separator + url.hashCode();
                File file = new File(downDir);
                if (file.exists()) {
                    return HotfixUtils.decodeSampledBitmap(downDir, 128);
                } else {
                    file.getParentFile().mkdirs();
                    fetch(url, null, 20000);
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                        InputStream is = response.getEntity().getContent();
                        OutputStream os = new FileOutputStream(downDir);
                        byte[] buffer = new byte[1024];
                        int read = 0;
                        boolean complete = false;
                        try {
                            while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                                os.write(buffer, 0, read);
                            }
                            os.flush();
                            complete = true;
                        } finally {
                            if (!complete) {
                                file.delete();
                            }
                            os.close();
                            is.close();
                        }

                        Bitmap bitmap = HotfixUtils.decodeSampledBitmap(downDir, 128);
                        return bitmap;
                    }
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            if (DebugLog.isDebug()) {
                outOfMemoryError.printStackTrace();
            }
        } catch (Exception exception) {
            if (DebugLog.isDebug()) {
                exception.printStackTrace();
            }
        }
        return null;
    }
}
