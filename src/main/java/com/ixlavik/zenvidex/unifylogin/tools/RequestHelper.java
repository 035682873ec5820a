/*
 * Wraps the okhttp-based request classes in calls that report back through RequestCallback. The
 * calls are a POST of a JSON string, a POST of a map converted to JSON, and a GET with or without
 * extra headers. On success each of these passes code 0 and the raw response string to onSuccess.
 * Each error goes through callbackOnFail, which picks a message or object and calls onFail with
 * -1. The POST variants add user-agent, language and authorization headers, while the GET variants
 * send only what the caller supplies.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.util.Log;

import com.ixlavik.zenvidex.unifylogin.action.HeaderUtils;
import com.ixlavik.zenvidex.unifylogin.action.UseragentUtils;
import com.ixlavik.zenvidex.unifylogin.action.callbackinterface.RequestCallback;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback.StringCallBack;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.callback.Callback;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.GetRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.PostStringRequest;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.zhy.request.RequestCall;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper {
    public final static String tag = "RequestHelper";

    public static void stringRequest(String url, String bodyString, final RequestCallback cb) {
        HashMap<String, String> header = new HashMap<>();
        // The headers read the activity and access token from UnifyLoginCache, so the cache must
        // be filled before any POST.
        header.put("user-agent", UseragentUtils.getUseragent(UnifyLoginCache.get().getmActivity()));
        header.put("Accept-Language", "zh_CN");
        // This overload sends the cached access token unchanged; the map overload builds its
        // Authorization value from the URL and method instead.
        header.put("Authorization", UnifyLoginCache.get().getAccessToken());
        PostStringRequest postStringRequest = new PostStringRequest(url,
                null, null, header, bodyString, MediaType.parse("application/json"), 0);
        RequestCall requestCall = new RequestCall(postStringRequest);
        requestCall.execute(new StringCallBack() {
            @Override
            public void onError(BasicException e, int id) {
                callbackOnFail(cb, -1, e);
                Log.i(tag, "getUserInfo onError:" + e.getDesc());
                Log.i(tag, "getUserInfo account_id:" + id);
            }

            @Override
            public void onResponse(String response, int id) {
                // The response goes to the callback as an unparsed string with code 0.
                cb.onSuccess(0, response);
                Log.i(tag, "getUserInfo account_id:" + id);
                Log.i(tag, "getUserInfo response:" + response);
            }
        });
    }

    public static void stringRequest(String url, Map<String, String> bodyMap, final RequestCallback cb) {
        HashMap<String, String> header = new HashMap<>();
        header.put("user-agent", UseragentUtils.getUseragent(UnifyLoginCache.get().getmActivity()));
        header.put("Accept-Language", "zh_CN");
        header.put("Authorization", HeaderUtils.addHeaderTokenOnly(url, "POST"));
        // A null map produces an empty body.
        String jsonStr = paramsToJsonStr(bodyMap);
        PostStringRequest postStringRequest = new PostStringRequest(url,
                null, null, header, jsonStr, MediaType.parse("application/json"), 0);
        RequestCall requestCall = new RequestCall(postStringRequest);
        requestCall.execute(new StringCallBack() {
            @Override
            public void onError(BasicException e, int id) {
                callbackOnFail(cb, -1, e);
                Log.i(tag, "getUserInfo getCode:" + e.getCode());
                Log.i(tag, "getUserInfo onError:" + e.getDesc());
                Log.i(tag, "getUserInfo account_id:" + id);
            }

            @Override
            public void onResponse(String response, int id) {
                cb.onSuccess(0, response);
                Log.i(tag, "getUserInfo account_id:" + id);
                Log.i(tag, "getUserInfo response:" + response);
            }
        });
    }

    public static void imageRequest(String strurl, final RequestCallback cb) {
        GetRequest postStringRequest = new GetRequest(strurl, null, null, null, 0);
        RequestCall requestCall = new RequestCall(postStringRequest);
        requestCall.execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onErrorOld(Call call, Exception e, int code, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {

            }
        });
    }

    public static void getRequest(String strurl, HashMap<String, String> params, final RequestCallback cb) {
        // params go in the query argument slot; no user-agent or authorization header is added
        // here.
        GetRequest postStringRequest = new GetRequest(strurl, null, params, null, 0);
        RequestCall requestCall = new RequestCall(postStringRequest);
        requestCall.execute(new StringCallBack() {
            @Override
            public void onError(BasicException e, int id) {
                callbackOnFail(cb, -1, e);
                Log.i(tag, "strRequest onError:" + e.getDesc());
                Log.i(tag, "strRequest account_id:" + id);

            }

            @Override
            public void onResponse(String response, int id) {
                cb.onSuccess(0, response);
                Log.i(tag, "strRequest account_id:" + id);
                Log.i(tag, "strRequest response:" + response);
            }
        });
    }

    public static void getRequest(String strurl, HashMap<String, String> params, HashMap<String, String> headers, final RequestCallback cb) {
        // Same as the three-argument getRequest, plus the caller's headers.
        GetRequest postStringRequest = new GetRequest(strurl, null, params, headers, 0);
        RequestCall requestCall = new RequestCall(postStringRequest);
        requestCall.execute(new StringCallBack() {
            @Override
            public void onError(BasicException e, int id) {
                callbackOnFail(cb, -1, e);
                Log.i(tag, "strRequest onError:" + e.getDesc());
                Log.i(tag, "strRequest account_id:" + id);

            }

            @Override
            public void onResponse(String response, int id) {
                cb.onSuccess(0, response);
                Log.i(tag, "strRequest account_id:" + id);
                Log.i(tag, "strRequest response:" + response);
            }
        });
    }

    private static String paramsToJsonStr(Map<String, String> bodyMap) {
        // Returns "" rather than "{}" for a null map, so the request body is empty.
        if (null == bodyMap) return "";
        JSONObject json = new JSONObject();
        try {
            for (String string : bodyMap.keySet()) {
                // org.json's put removes the key when the value is null, so null map values are
                // left out of the JSON.
                json.put(string, bodyMap.get(string));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static void callbackOnFail(RequestCallback cb, int intcode, BasicException e) {
        Object object = e;
        // A missing exception or code -200 is reported as a fixed connection-failure message
        // instead of the exception.
        if (e == null || e.getCode() == -200) {
            object = "网络连接失败";
        }

        // For code 401, the exception's description is parsed as JSON and its desc field is sent.
        // For example, {"desc":"expired"} yields "expired". Unparsable text or a missing desc
        // field gives a fixed request-failed message instead.
        if (e != null && e.getCode() == 401) {
            try {
                JSONObject obj = new JSONObject(e.getDesc());
                Object desc = obj.get("desc");
                object = desc.toString();
            } catch (Exception e1) {
                e1.printStackTrace();
                object = "请求失败";
            }
        }
        // Any other code passes the BasicException itself as data. The int code is whatever the
        // caller gave, which is -1 for every caller in this class.
        cb.onFail(intcode, object);
    }
}
