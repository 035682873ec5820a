/*
 * Caches string responses in BasicConfig storage, encrypted by a CryptUtils whose key string also
 * separates the content, its lifetime and its save time inside each entry. A lazily built
 * singleton holds the names of cached requests, and cleanExpireData asks the server for each
 * name's latest cache time and blanks any entry stored under an older time. getContent decrypts an
 * entry, checks its age against the stored lifetime, and returns the content only if it parses as
 * a JSON object, otherwise an empty string.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalrivio.lib.utils.BasicConfig;
import com.ixlavik.zenvidex.lib.utils.CryptUtils;
import com.zalrivio.lib.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RequestCache {
	private static final String TAG="RequestCache";
	private static volatile RequestCache instance;
	private static byte[] sync = new byte[0];

	private final String KEY="_T_em_pCa_che_";
	private final String KEY_CACHE_TIME = "_key_cache_time";
	private CryptUtils mCrypt;

	/**
	 * Names whose cache entries cleanExpireData checks against the server's times.
	 */
	List<String> mCGINameList;
	
	public static RequestCache getInstance() {
		// Double-checked locking, where the volatile field stops another thread from seeing a
		// partly built instance.
		if (instance == null) {
			synchronized (sync) {
				if (instance == null) {
					instance=new RequestCache();
				}
			}
		}
		return instance;
	}
	
	private RequestCache() {
		mCrypt=new CryptUtils(KEY);
		initCGICacheName();
	}

	public void cleanExpireData() {
		HashMap<String, String> param = new HashMap<String, String>();
		// The name list is sent to the server as a JSON array string.
		param.put("cgi_name",new Gson().toJson(mCGINameList));
		param.put("consumer_key", IdsZenvidexCache.get().getConsumerKey());

		RequestExecutor.makeRequestInBackground("GET",
				"sdk_init_info",
				param, RequestExecutor.FLAG_CUSTOM_AGENT,
				null,
				new RequestCallback() {

					@Override
					public void onSuccess(Object result) {
						try {
							JSONObject json=new JSONObject(String.valueOf(result));
							JSONObject tmp_result = json.getJSONObject("result");
							for (String key : mCGINameList) {
								// getLong throws if the server omits a name, and the catch then
								// ends the loop, so later names are not checked.
								long cache_time = tmp_result.getLong(key);
								// For example, a stored time of 100 against a server time of 120
								// blanks that entry.
								if (getCGICacheTime(key) < cache_time) {
									removeContent(key);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// On failure, cached entries are left as they are.
					@Override
					public void onFail(ServerError error) {

					}


				});
	}


	private void initCGICacheName() {
		mCGINameList = new ArrayList<String>();
		mCGINameList.add("activity/get_active_list");
	}


	public void saveContent(String key,String content,long cache_time) {
		// cache_time is in seconds, so a value of 60 with content "{}" is stored as "{}", KEY,
		// "60000", KEY, and the current time in milliseconds.
		content +=KEY+cache_time*1000+KEY+System.currentTimeMillis();//毫秒
		BasicConfig.putString(key, mCrypt.encrypt(content));
	}
	
	public void saveContent(String key,String content) {
		// With no lifetime suffix, getContent takes its one-part branch and returns this entry
		// without any age check.
		BasicConfig.putString(key, mCrypt.encrypt(content));
	}
	public void removeContent(String key) {
		// An empty string makes getContent skip decryption and return "".
		BasicConfig.putString(key, "");
	}

	public void saveCGICacheTime(String key,long time) {
		// Stored under the name plus a suffix, so it lives apart from the content entry itself.
		BasicConfig.putLong(key + KEY_CACHE_TIME, time);
	}

	final long getCGICacheTime(String key) {
		return BasicConfig.getLong(key+KEY_CACHE_TIME);
	}
	public String getContent(String key) {
		String result="";
		try {
			String content=BasicConfig.getString(key);
			if(!TextUtils.isEmpty(content)){
				String decrypt=mCrypt.decrypt(content);
				LogUtil.i("RequestCache", "key:"+key+"\ncontent:"+decrypt);
				// Three parts mean a timed entry and one part an untimed entry; any other count is
				// treated as empty.
				String[] cache_param = decrypt.split(KEY);
				if (cache_param.length == 3) {
					long cache_times = Long.parseLong(cache_param[1]);
					long last_cache_times = Long.parseLong(cache_param[2]);
					long now_time = System.currentTimeMillis();
					long time_interval = now_time-last_cache_times;
					LogUtil.d(TAG, "last_cache_time: " + last_cache_times + " now_time: " + now_time + " time_interval: " + time_interval + " cache_time: " + cache_times);
					// Math.abs also treats a clock that has moved backwards as elapsed time. For
					// example, a lifetime of 60000 saved at 1000000 is still returned at 1030000
					// but has expired by 1070000.
					if (Math.abs(time_interval) < cache_times) {
						result = cache_param[0];
					} else {
						result = "";
					}
				} else if (cache_param.length == 1) {
					result = cache_param[0];
				} else {
					result = "";
				}
				// throws if the content is not JSON
				new JSONObject(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result="";
		}
	
		return result;
	}
}
