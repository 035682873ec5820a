package com.miriren.android.frame.sms;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.db.DatabaseHandler;
import com.miriren.android.frame.PaymentPlugin;
import com.miriren.android.frame.filter.PaymentFilter;

/**
 * Excludes a payment while one of the sms limit rules is hit, otherwise
 * leaves the decision to the wrapped filter.
 */
public final class SmsFilter extends PaymentFilter {

	private static final String TAG = "SmsFilter";

	private PaymentFilter delegate;

	private Context context;

	public SmsFilter(PaymentFilter delegate) {
		super(delegate.getPaymentMethod(), delegate.getItem());
		this.delegate = delegate;
		context = PaymentPlugin.getInstance().getApplicationContext();
	}

	@Override
	public final boolean isExcluded() {
		boolean result = shouldBlock() || delegate.isExcluded();
		return result;
	}

	/**
	 * 
	 * @return true if it should be blocked, or false.
	 */
	private boolean shouldBlock() {
		// current sms limit config
		SmsQueryResult config = SmsConfigLoader.getConfig2(context);
		SmsQueryResult.LatestSmsInfo failedInfo = config.latest;

		// check the sms_not_ok rule
		boolean failedBlocked = false;
		if (failedInfo.valid) {
			failedBlocked = checkFailedRule(failedInfo);
		} else {
			if (AppConfig.DEBUG) {
				Log.i(TAG, getPaymentMethod() + " sms non ok not effective");
			}
		}

		// if sms_not_ok does not block, check the sms_ok rule
		final boolean okBlocked;
		if (!failedBlocked) {
			SmsQueryResult.SmsSummaryInfo okInfo = config.summary;
			if (okInfo.hasSummary) {
				okBlocked = checkOkRule(okInfo);
			} else {
				okBlocked = false;
				if (AppConfig.DEBUG) {
					Log.i(TAG, getPaymentMethod() + " sms ok not effective");
				}
			}
		} else {
			okBlocked = false;
		}

		// should be blocked if any of two rules blocked, and if both of not
		// blocked, pass.
		return failedBlocked || okBlocked;
	}

	/**
	 * 
	 * @param failed
	 *            config of the sms_not_ok rule
	 * @return true if the rule is hit and still effective, so the payment
	 *         should be blocked.
	 */
	private boolean checkFailedRule(SmsQueryResult.LatestSmsInfo failed) {

		final int method = getPaymentMethod().methodId;

		final DatabaseHandler dbHelper = PaymentPlugin.getInstance().getHandler();

		//query lastest sms time
		final long lastestTimeSecs;
		Cursor cursor = dbHelper.rawQuery("SELECT _t FROM p_messages WHERE _code != -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1", null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				lastestTimeSecs = cursor.getLong(0);
			} else {
				lastestTimeSecs = 0;
			}
			cursor.close();
		} else {
			lastestTimeSecs = 0;
		}

		SmsData.SmsRecord failedRecord = null;

		if (lastestTimeSecs != 0) {
			// every not ok record that is not ignored yet
			cursor = dbHelper.rawQuery("SELECT _id FROM p_messages WHERE _code != -1 AND _ign = 0", null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (failedRecord == null) {
						failedRecord = new SmsData.SmsRecord();
					}
					failedRecord.count++;
					failedRecord.time = lastestTimeSecs;
					failedRecord.id = cursor.getLong(0);
				}
				cursor.close();
			}

			if (failedRecord != null) {
				boolean maxTransactionsExceeds = failedRecord.count >= failed.code;
				if (maxTransactionsExceeds && AppConfig.DEBUG) {
					Log.w(TAG, "sms_not_ok, exceeds max transactions, count=" + failedRecord.count + ", max=" + failed.code);
				}
				final boolean isStillEffctive = PlayedTimeClock.getInstance().getPlayedTime() - failedRecord.time <= failed.time;
				if (isStillEffctive && maxTransactionsExceeds && AppConfig.DEBUG) {
					Log.w(TAG, "sms_not_ok, is still effective, passed seconds="
							+ (PlayedTimeClock.getInstance().getPlayedTime() - failedRecord.time) + ", effective seconds=" + failed.time);
				}
				if (maxTransactionsExceeds) {
					if (isStillEffctive) {
						return true;
					} else {
						// the rule expired, ignore the counted records from now on
						final long id = failedRecord.id;
						PaymentPlugin
							.getInstance()
							.getHandler()
							.execSQL("UPDATE p_messages SET _ign = 1 WHERE _code != -1 AND _ign = 0 AND _id <= " + id
									, null);
					}
				}
			}
		}

		return false;
	}

	/**
	 * 
	 * @param ok
	 *            config of the sms_ok rule
	 * @return true if the rule is hit and still effective, so the payment
	 *         should be blocked.
	 */
	private boolean checkOkRule(SmsQueryResult.SmsSummaryInfo ok) {

		final int method = getPaymentMethod().methodId;
		final long interval = ok.lastTime;

		final DatabaseHandler dbHelper = PaymentPlugin.getInstance().getHandler();

		//query lastest sms time
		final long lastestTimeSecs;
		Cursor cursor = dbHelper.rawQuery("SELECT _t FROM p_messages WHERE _code = -1 AND _ign = 0 ORDER BY _id DESC LIMIT 1", null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				lastestTimeSecs = cursor.getLong(0);
			} else {
				lastestTimeSecs = 0;
			}
			cursor.close();
		} else {
			lastestTimeSecs = 0;
		}

		SmsData.SmsBatch batch = null;
		if (lastestTimeSecs != 0) {
			// query ok sms within the collecting interval before the latest one
			cursor = dbHelper
					.rawQuery("SELECT _id, _amount FROM p_messages WHERE _code = -1 AND _ign = 0 AND _t >= ? AND _t <= ?"
							, new String[] {
									String.valueOf((lastestTimeSecs - interval)),
									String.valueOf(lastestTimeSecs)
							}
							);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (batch == null) {
						batch = new SmsData.SmsBatch();
					}
					batch.lastTime = lastestTimeSecs;
					batch.totalAmount += cursor.getFloat(1);
					batch.count++;
					batch.id = cursor.getLong(0);
				}
				if (batch != null && AppConfig.DEBUG) {
					Log.d("SmsData", "lastTimeSecs=" + batch.lastTime + ", totalAmount=" + batch.totalAmount + ", count=" +
							batch.count + ", id=" + batch.id);
				}
				cursor.close();
			}
		}

		if (batch != null) {
			boolean amountExceeds = (batch.totalAmount >= ok.totalAmount) || (Math.abs(batch.totalAmount - ok.totalAmount) < 0.001f);
			boolean countExceeds = batch.count >= ok.count;
			final boolean isStillEffective = PlayedTimeClock.getInstance().getPlayedTime() - batch.lastTime <= ok.firstTime;
			if (amountExceeds && AppConfig.DEBUG) {
				Log.w(TAG, "sms_ok, exceeds amount, amount=" + batch.totalAmount + ", max=" + ok.totalAmount);
			}
			if (countExceeds && AppConfig.DEBUG) {
				Log.w(TAG, "sms_ok, exceeds max transactions, count=" + batch.count + ", max=" + ok.count);
			}
			if (isStillEffective && (amountExceeds || countExceeds) && AppConfig.DEBUG) {
				Log.w(TAG, "sms_ok, is still effective, passed seconds="
						+ (PlayedTimeClock.getInstance().getPlayedTime() - batch.lastTime) + ", effective seconds=" + ok.firstTime);
			}
			if (amountExceeds || countExceeds) {
				if (isStillEffective) {
					return true;
				} else {
					// the rule expired, ignore the counted records from now on
					final long id = batch.id;
					PaymentPlugin
						.getInstance()
						.getHandler()
						.execSQL("UPDATE p_messages SET _ign = 1 WHERE _code = -1 AND _ign = 0 AND _id <= " + id
								, null);
				}
			}
		}

		return false;
	}
}
