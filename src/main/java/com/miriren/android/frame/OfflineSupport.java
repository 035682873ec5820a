/*
 * Keeps a queue of payment results that must still reach the server, held in the static orders
 * list and mirrored to a private app file. The static block loads the file when the class is first
 * used, so PaymentPlugin must already have an application context by then. addOrder appends and
 * saves under the class lock. sendPendingOrders hands the queue to OfflineOrderSender on the
 * request thread pool, which removes the orders the server accepted. Each file line holds one
 * order encrypted with stringCodec.
 */
package com.miriren.android.frame;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.RequestExecutor;
import com.zalrivio.lib.utils.StringCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class OfflineSupport {
	private static final String TAG = "OfflineSupport";
	private static final String FILE_NAME = "OfflineSupport";
	/**
	 * Changing this key leaves lines saved earlier unreadable.
	 */
	private static StringCipher stringCodec = new StringCipher("supports");
	/**
	 * Apart from the static load, this list is changed only while holding the OfflineSupport.class
	 * lock, in addOrder and OfflineOrderSender.
	 */
	static ArrayList<OfflineOrder> orders;
	
	static {
		orders = new ArrayList<OfflineOrder>();
		loadOrders();
	}
	
	public static final class OfflineOrder {
		public static final String STATUS_SUCCESSFUL = "1";
		public static final String STATUS_FAILED = "0";
		
		/**
		 * Only orderId and paymentState are written to disk; checked, payload and retryCount start
		 * at their defaults after a reload.
		 */
		public String orderId, paymentState;
		public boolean checked;
		public String payload;
		public int retryCount;
		
		@Override
		public final String toString() {
			// Gson JSON of all fields, used in debug logs.
			return new Gson().toJson(this);
		}
	}
	
	private static void loadOrders() {
		orders.clear();
		FileInputStream fis = null;
		BufferedReader br = null;
		try {
			fis = PaymentPlugin.getInstance().getApplicationContext().openFileInput(FILE_NAME);
			br = new BufferedReader(new InputStreamReader(fis), 128);
			
			while (true) {
				String line = br.readLine();
				if (line == null)
					break;
				
				String result = stringCodec.decrypt(line);
				OfflineOrder order = new OfflineOrder();
				// Each decrypted line has the form "orderId_paymentState"; e.g. "A1_1" gives
				// orderId "A1" and state "1".
				String[] strArray = result.split("_");
				order.orderId = strArray[0];
				order.paymentState = strArray[1];
				orders.add(order);
			}
		} catch (FileNotFoundException ffe) {
			// ignore, no orders have been saved yet
		} catch (IOException ie) {
			// ignore and return empty orders array
		} finally {
			if (fis != null) {
				try {fis.close();} catch (IOException ie) {}
			}
			if (br != null) {
				try {br.close();} catch (IOException ie) {}
			}
		}
	}
	
	static void saveOrders() {
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			// MODE_PRIVATE truncates the file, so every save rewrites the whole list in its
			// current order.
			fos = PaymentPlugin.getInstance().getApplicationContext().openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			bw = new BufferedWriter(new OutputStreamWriter(fos), 128);
			for (OfflineOrder order : orders) {
				bw.write(stringCodec.encrypt(order.orderId+"_"+order.paymentState));
				bw.write("\n");
			}
			bw.flush();
		} catch (IOException ie) {
			Log.e(TAG, ie.getMessage());
		} finally {
			if (fos != null) {
				try {fos.close();} catch (IOException ie) {}
			}
			if (bw != null) {
				try {bw.close();} catch (IOException ie) {}
			}
		}
	}
	
	public static void addOrder(OfflineOrder order) {
		synchronized(OfflineSupport.class) {
			// Orders without an id or state are dropped silently; any state other than "1" or "0"
			// throws.
			if (TextUtils.isEmpty(order.orderId) || TextUtils.isEmpty(order.paymentState))
				return;
			
			if (order.paymentState.equals(OfflineOrder.STATUS_SUCCESSFUL)
					|| order.paymentState.equals(OfflineOrder.STATUS_FAILED)) {
				orders.add(order);
				// Saving right after adding lets a queued order survive the process being killed.
				saveOrders();
				if (AppConfig.DEBUG)
					Log.i(TAG, "Supporting order: " + order);
			} else {
				throw new IllegalArgumentException("status should be either STATUS_SUCCESSFUL or STATUS_FAILED");
			}
		}
	}
	
	public static void sendPendingOrders() {
		// Returns at once; sending happens on the request thread pool.
		RequestExecutor.getThreadPoolExecutor().execute(new OfflineOrderSender());
	}
}
