/*
 * Downloads the product catalogue from "paymentprofile/get_products" at most once per 24 hours and
 * passes it to the ItemsSyncer given to the constructor. The reply is a JSON array of Base64
 * strings. Each string is decrypted with the public key stored in ConfigStore, and the results are
 * joined in order into one string for parseItems. On success the check time, the raw reply and the
 * current game version are saved in "ixlavik_p"; a reply of "101" clears all three instead. IO and
 * timeout errors return without touching stored state.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.ConfigStore;
import com.zalrivio.lib.internal.IxlavikCache;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.internal.ResponseWrapper;
import com.zalrivio.lib.utils.DensityUtil;
import com.zalrivio.lib.utils.LogUtil;
import com.zalrivio.lib.utils.RsaCrypto;
import com.zalrivio.support.codec.base64.Base64Codec;

import java.util.HashMap;

import org.json.JSONArray;

final class ProductsSyncTask implements Runnable {
	/**
	 * Receives the decrypted product text through parseItems.
	 */
	final ItemsSyncer syncer;

	ProductsSyncTask(ItemsSyncer pthis) {
		this.syncer = pthis;
	}

	@Override
	public final void run() {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		SharedPreferences spf = context.getSharedPreferences(
				"ixlavik_p", Context.MODE_PRIVATE);
		long lastCheckT = spf.getLong("last_p_product_check_time",
				-1);
		long period = System.currentTimeMillis() - lastCheckT;
		// 24*3600*1000 = 86,400,000 ms; e.g. a check 10 hours ago gives 36,000,000 ms, so the
		// request is skipped.
		if (lastCheckT == -1 || period >= 24 * 3600 * 1000) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("game_verseion",
					DensityUtil.getGameVersion(IxlavikCache.get().getApplicationContext()));
			params.put("version", IxlavikCache.get().getConfig("sdk_version"));
			params.put("channel", IxlavikCache.get().getChannelId());
			
			params.put("auth_game_type", IxlavikCache.get()
					.getConfig("game_type"));
			Object result = RequestExecutor.makeBlockRequest("GET",
					"paymentprofile/get_products", params, 17826049,
					null);
			// Returning here keeps the old check time, so the next run tries again.
			if (result == ResponseWrapper.IO_ERROR 
					|| result == ResponseWrapper.TIMEOUT_ERROR) {
				return;
			}

			if (result instanceof String) {
				String content = ((String) result).trim();

				// On "101" the else branch removes the cached catalogue and the check time, so the
				// next run fetches again.
				if (!"101".equals(content)) {
		            
		            try {
		                ConfigStore CONFIG = ConfigStore.getInstance(IxlavikCache
								.get().getApplicationContext());
		                JSONArray array = new JSONArray(content); 
		                final String localPublicKey = CONFIG.getString("publicKey");
		                StringBuilder sb = new StringBuilder(2048);
					    int count = array.length();
					    Base64Codec codec =  new Base64Codec();
					    
					    // every entry must decrypt with the local public key
					    for(int i = 0; i < count; i++){
			            	// A failure while decoding or decrypting any entry jumps to the catch,
			            	// skipping parseItems and all saves.
			            	byte[] valueDe = RsaCrypto.decryptByPublicKey(codec.decode(array.getString(i)), localPublicKey);
			            	// new String uses the platform default charset for the decrypted
			            	// bytes.
			            	sb.append(new String(valueDe));
			            }
					    
						LogUtil.d("ItemsSyncer","download product is ok");
						this.syncer.parseItems(sb.toString());
						// The check time is stamped only after parseItems returns, so a parse
						// failure means the next run retries.
						long curentT = System.currentTimeMillis();
						spf.edit()
								.putLong("last_p_product_check_time",
										curentT).commit();

						// Stores the raw Base64 reply, not the decrypted text, together with the
						// game version it was fetched for.
						context.getSharedPreferences("ixlavik_p",
								Context.MODE_PRIVATE)
								.edit()
								.putString("p_server_products",
										content)
								.putString("p_game_version",
										DensityUtil.getGameVersion(IxlavikCache.get().getApplicationContext())).commit();
		            }catch (Throwable th) {
					    th.printStackTrace();
					}
					
				} else {
					context.getSharedPreferences("ixlavik_p",
							Context.MODE_PRIVATE).edit()
							.remove("p_server_products")
							.remove("last_p_product_check_time")
							.remove("p_game_version").commit();
					LogUtil.d("ItemsSyncer","not product download!");
				}
			}
		} else {
			if (AppConfig.DEBUG)
				Log.i("ItemsSyncer", "p_server_products update checked in less than 24 hour");
		}
	}
}
