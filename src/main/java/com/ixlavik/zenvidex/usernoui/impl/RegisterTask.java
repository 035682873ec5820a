package com.ixlavik.zenvidex.usernoui.impl;

import android.text.TextUtils;

import com.ixlavik.zenvidex.lib.internal.IdsZenvidexCache;
import com.ixlavik.zenvidex.lib.internal.OAuthMachineFactory;
import com.ixlavik.zenvidex.lib.internal.RequestCallback;
import com.ixlavik.zenvidex.lib.internal.RequestExecutor;
import com.ixlavik.zenvidex.lib.internal.ResponseWrapper;
import com.ixlavik.zenvidex.lib.internal.ServerError;
import com.ixlavik.zenvidex.lib.request.BaseResponse;
import com.ixlavik.zenvidex.lib.utils.ContextUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.ixlavik.zenvidex.usernoui.bean.RegisterInfo;

import java.util.HashMap;

class RegisterTask implements Runnable {
	final UserLoginPlugin plugin;
	
	final String type;
	
	final String userName;
	
	final String code;
	
	final String pwd;
	
	final RequestCallback callback;
	
	RegisterTask(UserLoginPlugin plugin, String type, String userName, String code, String pwd, RequestCallback callback) {
		this.plugin = plugin;
		this.type = type;
		this.userName = userName;
		this.code = code;
		this.pwd = pwd;
		this.callback = callback;
	}
	
	public void run() {
		plugin.dlogCustomTrack("register");

		HashMap<String, String> params = new HashMap<String, String>();

		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}

		if (!TextUtils.isEmpty(type) && type.equals("3")) {
			params.put("mobile", userName);
			params.put("verify_code", code);
		} else {
			params.put("nickname", userName);
		}
		params.put("password", pwd);

		params.put("channel_id", IdsZenvidexCache.get().getChannelId());
		params.put("device_identifier", ContextUtil.getUUID(plugin.mContext));
		params.put("nudid", IdsZenvidexCache.get().getNewUDID());
		params.put("sign_version", "0");
		if (plugin.verifycode != null  && !"".equals(plugin.verifycode) && !TextUtils.isEmpty(plugin.verifycode)) {
			params.put("verifycode", plugin.verifycode);
		}
		RequestExecutor.RequestBuilder builder = new RequestExecutor.RequestBuilder();
		String url = RequestExecutor.RequestBuilder.wrapUrl("account/register", 4352);
		builder.setMethod("POST");
		builder.setUrl(url);
		builder.setFlags(4352);
		builder.setParams(params);
		builder.setHeader("Authorization", OAuthMachineFactory.generateGetRequestTokenOAuthHeader("POST", url));
		BaseResponse response = builder.build().makeRequest(RequestExecutor.getHttpClient());
		Object object = new ResponseWrapper(response).asObject(RegisterInfo.class);
		LogUtil.d("UserLoginPlugin", "account/register response msg:" + object.toString());
		if (object instanceof ServerError) {
			if (null != callback) {
				plugin.post(new RegisterFailTask(this, object));
			}
		} else {
			if (null != callback) {
				plugin.post(new RegisterSuccessTask(this, object));
			}
		}
	}

}
