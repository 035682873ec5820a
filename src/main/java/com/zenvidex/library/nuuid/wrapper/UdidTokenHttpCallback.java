package com.zenvidex.library.nuuid.wrapper;

import android.content.Context;

import com.ixlavik.zenvidex.utilities.basic.net.okhttp.callback.StringCallBack;
import com.ixlavik.zenvidex.utilities.basic.net.okhttp.exception.BasicException;
import com.zenvidex.library.nuuid.UuidCallback;
import com.zenvidex.library.nuuid.helper.UuidTextUtil;

import org.json.JSONObject;

/**
 * getUdidByToken 的回答 {code, result:{udid}}：有 udid 就用，否则（或请求失败）按本地文件/设备信息取
 */
final class UdidTokenHttpCallback extends StringCallBack {
    private final UuidCallback callback;
    private final Context context;
    private final String filePath;

    UdidTokenHttpCallback(UuidCallback callback, Context context, String filePath) {
        this.callback = callback;
        this.context = context;
        this.filePath = filePath;
    }

    @Override
    public void onError(BasicException e, int id) {
        UuidFileStore.resolveUuid(context, filePath, callback);
    }

    @Override
    public void onResponse(String response, int id) {
        String udid = null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject result = json.optJSONObject("result");
            if (json.optInt("code", -1) == 0 && result != null) {
                udid = result.optString("udid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (UuidTextUtil.isEmpty(udid)) {
            UuidFileStore.resolveUuid(context, filePath, callback);
        } else {
            callback.onSuccess(udid);
        }
    }
}
