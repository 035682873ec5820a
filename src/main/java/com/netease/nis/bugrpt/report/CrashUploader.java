/*
 * Sends report payloads over the network and builds the strings they carry. upload picks an
 * endpoint by UploadType and gets the network client from CrashHandler. It posts the data with a
 * timeout derived from TIMEOUT_MS and treats only a 200 reply as success. buildUploadParams and
 * buildQueryString produce a JSON header and a URL-encoded query string. They and upload swallow
 * errors and return a default instead of throwing.
 */
package com.netease.nis.bugrpt.report;

import android.util.Pair;

import com.netease.nis.bugrpt.CrashHandler;
import com.netease.nis.bugrpt.user.AbstractNetClient;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashUploader {
    private static final String BASE_URL = "https://crash-report.example";
    /**
     * Base timeout in milliseconds; it is public and mutable, and both getTimeout and
     * getRetryTimeout scale from it.
     */
    public static int TIMEOUT_MS = 1500;
    private static int RETRY_COUNT = 3;
    private static final String VERSION_NAME = "1.0.1";

    private static String getUploadCrashUrl(){
        return BASE_URL + "/uploadCrashLogInfo.do";
    }

    private static String getStartUpUrl(){
        return BASE_URL + "/client/api/uploadStartUpInfo.do";
    }

    /**
     * Returns JSON with version, appid, uploadtime (current epoch milliseconds) and isencoded as
     * "1" or "0"; a JSONException gives an empty string.
     */
    public static String buildUploadParams(String appId, boolean isEncoded) {

        JSONObject doc = new JSONObject();
        String params = "";
        try {
            doc.put("version", VERSION_NAME);
            doc.put("appid", appId);
            doc.put("uploadtime", System.currentTimeMillis());
            doc.put("isencoded", isEncoded ? "1" : "0");

            params = doc.toString();
        } catch (JSONException e1) {
        }
        return params;
    }

    /**
     * 把数据上传到server
     * 
     * @return 是否上传成功
     */
    public static boolean upload(final String stringData,
                                 final int type, final boolean bRetry) {
        boolean bResult = false;
        // Null or empty data returns false without touching the network; an unknown type falls
        // back to the crash-log endpoint.
        if (stringData != null && !stringData.equals("")) {

            String url;
            switch (type) {
                case UploadType.CRASH_LOG:
                    url = getUploadCrashUrl();
                    break;
                case UploadType.STARTUP:
                    url = getStartUpUrl();
                    break;
                default:
                    url = getUploadCrashUrl();
            }

            try {
                AbstractNetClient netClient = CrashHandler.getNetClient();
                if(netClient==null){
                    return false;
                }
                int timeout;
                // A retry gets three times the base, so 1500 ms becomes 4500 ms.
                timeout = getTimeout(bRetry);
                Pair<Integer, String> result = netClient.send(url, stringData, timeout);
                if(result!=null){
                    if(result.first == 200){
                        bResult= true;
                    }else{
                        new StringBuilder()
                                .append("send failed! response code:")
                                .append(result.first)
                                .append(" message:")
                                .append(result.second);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bResult;
    }

    @SuppressWarnings("rawtypes")
    public static String buildQueryString(Map params, String charset) {
        String sParams = "";
        try {
            StringBuilder sb = new StringBuilder();
            if (!params.isEmpty()) {
                Set entries = params.entrySet();
                for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                    java.util.Map.Entry entry = (java.util.Map.Entry) iterator
                            .next();
                    sb.append((String) entry.getKey());
                    sb.append("=");
                    // URL转码
                    String value = (String) entry.getValue();
                    if (value == null) {
                        value = "";
                    }
                    sb.append(URLEncoder.encode(value, charset));
                    sb.append("&");
                }
                // Drops the trailing & left by the last pair; this runs only for a non-empty map,
                // so an empty map yields an empty string.
                sb.deleteCharAt(sb.length() - 1);// 移除最后的&
            }
            sParams = sb.toString();
        } catch (Exception e) {
        }
        return sParams;
    }

    /**
     * Twice the base plus 500 ms, so 1500 becomes 3500 ms.
     */
    public static int getRetryTimeout() {
        return TIMEOUT_MS * 2 + 500;
    }

    private static int getTimeout(boolean isRetry) {
        if (isRetry)
            return TIMEOUT_MS * 3;
        else
            return TIMEOUT_MS;
    }

}
