package com.telrino.hotfix.api;

import android.content.Context;
import android.net.Uri;

import lombok.SneakyThrows;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class PushBindClient extends HttpApiClient {
    private final String bindUidUrl = baseUrl + "Push/binduid";
    private final String bindPlayerUrl = baseUrl + "Push/bindplayerid";
    private final String unbindUidUrl = baseUrl + "Push/unbinduid";

    public PushBindClient(Context context) {
        super(context);
    }

    @SneakyThrows
    public final boolean bindUid(String uid, String udid, String appid) {
        try{
            if (uid != null && !uid.trim().equals("") && udid != null && !udid.trim().equals("")) {
                formParams.add(new BasicNameValuePair("uid", uid));
                formParams.add(new BasicNameValuePair("udid", udid));
                formParams.add(new BasicNameValuePair("appid", appid));

                post(bindUidUrl, formParams);
                readResponse();
                JSONObject map;

                map = new JSONObject(responseBody.toString());
                String msg = map.getString("msg");
                msg = Uri.decode(msg);
                if (msg != null && msg.equals("ok")) {
                    return true;
                }
            }
            return false;
        }catch (Throwable throwable){
            throw throwable;
        }
    }

    @SneakyThrows
    public final boolean bindPlayer(String playerId, String udid, String appid) {
        try{
            if (playerId != null && !playerId.trim().equals("") && udid != null && !udid.trim().equals("")) {
                formParams.add(new BasicNameValuePair("playerid", playerId));
                formParams.add(new BasicNameValuePair("udid", udid));
                formParams.add(new BasicNameValuePair("appid", appid));

                post(bindPlayerUrl, formParams);
                readResponse();
                JSONObject map;

                map = new JSONObject(responseBody.toString());
                String msg = map.getString("msg");
                msg = Uri.decode(msg);
                if (msg != null && msg.equals("ok")) {
                    return true;
                }
            }
            return false;
        }catch (Throwable throwable){
            throw throwable;
        }
    }

    @SneakyThrows
    private boolean unbindUid(String uid) {
        try{
            if (uid != null && !uid.trim().equals("")) {
                formParams.add(new BasicNameValuePair("uid", uid));

                post(unbindUidUrl, formParams);
                readResponse();
                JSONObject map;

                map = new JSONObject(responseBody.toString());
                String msg = map.getString("msg");
                msg = Uri.decode(msg);
                if (msg != null && msg.equals("ok")) {
                    return true;
                }
            }
            return false;
        }catch (Throwable throwable){
            throw throwable;
        }
    }
}
