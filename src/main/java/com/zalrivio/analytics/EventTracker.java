/*
 * Records Android app usage as text records, queues them in memory and posts them in batches over
 * HTTP. Every public static entry point works on one lazily created instance from getInstance, and
 * init has to run first: it sets the appKey-scoped storage keys, the device fields, the short uuid
 * and the day, week, month and year indexes that later records carry. Each record passes through
 * enqueueEvent, which appends channel and version, adds it to pendingEvents, can extend the
 * bounded event path, and restarts a one-shot timer so flush runs after flushDelay of quiet.
 * Launch history (first and last open times and counters) is kept in SharedPreferences and, when
 * external storage is writable, mirrored in PersistentStore, which is also read back as a
 * fallback. flush joins the queued records with ";", posts them as one form field, and puts the
 * batch back at the head of the queue when the post fails.
 */
package com.zalrivio.analytics;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public final class EventTracker {
	// SDK version
	private static final String SDK_VERSION = "1.1.0";

	// event format
	private static final String SEPARATOR = ";";

	// for post data
	private static final String PROTOCOL = "http";
	private static final String HOST = "stats.example:90";
	private static final String ENDPOINT_PATH = "c";

	/**
	 * The gap is counted inclusively in whole UTC days: a last open on epoch day 100 and a launch
	 * on day 113 give 113 - 100 + 1 = 14, which is enough to emit a _return record.
	 */
	private static final Integer RETURN_THRESHOLD_DAYS = 14;
	/**
	 * The same-day open counter is compared for equality, so _active goes out on the third open of
	 * a day and not on the fourth or later.
	 */
	private static final Integer ACTIVE_DAY = 3;

	// 事件最大序列长度
	private static final Integer MAX_PATH_SIZE = 10;

	// Singleton instance
	private	static EventTracker instance = null;

	/**
	 * Records waiting for the next flush. Access is synchronized on the list itself because flush
	 * runs on the Timer thread while enqueueEvent runs on the caller's thread.
	 */
	private List<String> pendingEvents = new ArrayList<String>();
	/**
	 * Recent distinct event names, oldest first, seeded with the marker "start". It is kept at
	 * MAX_PATH_SIZE entries or fewer and sent slash-joined as e_path.
	 */
	private List<String> eventPath = new ArrayList<String>();
	/**
	 * Counts names appended to eventPath since the last init reset, and is reported as total_event
	 * in the _end record.
	 */
	private Integer totalEvents = 0;

	/**
	 * Milliseconds of quiet before a flush. Each enqueue restarts the countdown, so events that
	 * arrive less than a second apart go out in one post.
	 */
	private long flushDelay = 1000L;
	/**
	 * A single Timer runs every FlushTask on its one background thread, so two flushes never run
	 * at the same time.
	 */
	private Timer timer = new Timer();
	/**
	 * The one pending flush. Each enqueue cancels it and replaces it.
	 */
	private TimerTask flushTask = null;
	/**
	 * Created from the first context passed to init or trackAppEnd. Until then, saveString,
	 * getString and commitPrefs hit an exception, log it and carry on.
	 */
	private SharedPreferences preferences = null;

	/**
	 * Re-evaluated on each init and trackAppEnd. When true, every save, read miss and commit also
	 * goes to PersistentStore.
	 */
	private boolean storageWritable = false;
	/**
	 * Checked at entry by init, trackAppEnd and the track methods. setPrefix, setFlushDelay and
	 * setDisabled ignore it.
	 */
	private boolean disabled = false;
	/**
	 * 1-based calendar-day, week, month and year counts since the first open. They are set in
	 * init's returning-user branch, stamped into records, and keep their current value (1 in a
	 * fresh process) on a first launch.
	 */
	private Integer dayIndex = 1;
	private Integer weekIndex = 1;
	private Integer monthIndex = 1;
	private Integer yearIndex = 1;

	/**
	 * Placeholders until init replaces them. channelParam is appended to every record, and
	 * appVersion as ver= when it is non-null.
	 */
	private String uuid = "UNDEFINE";
	private String deviceBrand = "UNDEFINE";
	private String deviceModel = "UNDEFINE";
	private String deviceModelName = "UNDEFINE";
	private String osVersion = "UNDEFINE";
	private String displayResolution = "UNDEFINE";
	private String networkType = "UNDEFINE";
	private String channelParam = "UNDEFINE";
	private String appVersion = "UNDEFINE";

    /**
     * Defaults used before init. init prefixes the first four with appKey, so each appKey keeps
     * its own launch history, while the city and uuid keys stay shared. sdkVersionKey is never
     * prefixed.
     */
    private String firstOpenKey = "first_open";
	private String lastOpenKey = "last_open";
	private String openIndexKey = "open_index";
	private String todayIndexKey = "today_index";
	private String lastCityKey = "last_city";
	private String uuidKey = "short_uuid";
    private String sdkVersionKey = "track_sdk_version";

	/**
	 * Prepended to the ids given to trackEvent and trackEventWithParams while prefixEnabled is
	 * set.
	 */
	private String eventPrefix = "";
	private boolean prefixEnabled = false;

	/**
	 * Synchronized so that concurrent first calls still create a single instance. Later calls
	 * return the same object.
	 */
	private static synchronized EventTracker getInstance()
	{
		if (instance == null)
		{
			instance = new EventTracker();
		}

		return instance;
	}

	/**
	 * Takes effect from the next public call. Records already queued are still flushed by their
	 * scheduled task.
	 */
	public static void setDisabled(boolean disabled)
	{
		getInstance().setDisabledFlag(disabled);
	}

	/**
	 * A null or empty prefix turns prefixing off whatever the enabled flag says.
	 */
	public static void setPrefix(boolean enabled, String prefix)
	{
		getInstance().applyPrefix(enabled, prefix);
	}

	/**
	 * 统计开始
	 * @param appKey    统计点名称前缀
	 * @param context   应用上下文(Activity或Application)
	 * @param channel   渠道id,自定义或者为空
	 */
	public static void init(final Context context, final String appKey, final String channel)
	{
		// A disabled tracker leaves both the in-memory path and the stored launch history
		// untouched.
		if (getInstance().isDisabled()) return;
		EventTracker tracker = getInstance();

		try
		{
			// reset some status
			tracker.eventPath.clear();
			// The path and event count are reset before the argument check, so a call with a null
			// context still starts a fresh path.
			tracker.totalEvents = 0;
	
			// With a null context or appKey, the keys, uuid and device fields from any earlier
			// init stay in place.
			if (context == null || appKey == null) return;
		
			if (tracker.preferences == null)
			{
				tracker.preferences = PreferenceManager.getDefaultSharedPreferences(context);
			}
			
			// Checked again on every init because the permission or the media state can change
			// between launches.
			tracker.storageWritable = tracker.isStorageWritable(context);
	
			// A null channel makes urlEncode return "", so the record carries "channel=" with no
			// value.
			tracker.channelParam = "channel=".concat(urlEncode(channel));
			// Keys are namespaced per appKey. With appKey "app" the first-open time is stored
			// under "app_first_open".
			tracker.firstOpenKey = appKey.concat("_first_open");
			tracker.lastOpenKey = appKey.concat("_last_open");
			tracker.openIndexKey = appKey.concat("_open_index");
			tracker.todayIndexKey = appKey.concat("_today_index");
			tracker.lastCityKey = "last_city";
			tracker.uuidKey = "short_uuid";
	
			tracker.deviceBrand = getDeviceBrand();
			tracker.deviceModel = getDeviceModel();
			tracker.deviceModelName = tracker.deviceBrand + "/" + tracker.deviceModel;
			tracker.osVersion = getOsVersion();
			tracker.displayResolution = getDisplaySize(context);
			tracker.networkType = getNetworkType(context);
			tracker.appVersion = getAppVersion(context);
	
			// getString returns null only when the key is missing from both stores. The short id
			// is created once and reused on every later launch.
			tracker.uuid = tracker.getString(tracker.uuidKey);
			if (tracker.uuid == null)
			{
				// short random id
				tracker.uuid = randomString(8);
				tracker.saveString(tracker.uuidKey, tracker.uuid);
			}
	
			String lastCity = tracker.getString(tracker.lastCityKey);
	
			String firstOpen = tracker.getString(tracker.firstOpenKey);
			// A missing first-open time marks the very first launch for this appKey.
			if (firstOpen == null)		// first open
			{
				// The false argument keeps _new out of the event path and total_event count. The
				// same holds for the other lifecycle records.
				tracker.enqueueEvent(appKey.concat("_new").concat(":")
						.concat("uuid=").concat(tracker.uuid).concat(",")
						.concat("device_model=").concat(urlEncode(tracker.deviceModelName)).concat(",")
						.concat("os_ver=").concat(urlEncode(tracker.osVersion)).concat(",")
						.concat("display=").concat(urlEncode(tracker.displayResolution)),
						false);
				// The two timestamps come from separate clock reads and can differ by a few
				// milliseconds.
				tracker.saveString(tracker.firstOpenKey, String.format("%d", System.currentTimeMillis()));
				tracker.saveString(tracker.lastOpenKey, String.format("%d", System.currentTimeMillis()));
				tracker.saveString(tracker.openIndexKey, "1");
				tracker.saveString(tracker.todayIndexKey, "1");
				// Storing the SDK version here keeps the next launch from being taken as an
				// upgrade, which would emit all three period records again.
				tracker.saveString(tracker.sdkVersionKey, SDK_VERSION);
	
				// trackCurrent and the period records use the index fields as they stand, which is
				// 1 on a first launch in a fresh process.
				tracker.trackCurrent(context, appKey);
				tracker.trackSessionStart(appKey, 1, 1);
				
				tracker.trackYear(appKey);
				tracker.trackMonth(appKey);
				tracker.trackWeek(appKey);
			}
			else						// not first open 
			{
				// These stored values are parsed without null checks. A missing or malformed one
				// throws, the outer catch logs it, and the rest of init is skipped.
				String lastOpen = tracker.getString(tracker.lastOpenKey);
				String openIndexStr = tracker.getString(tracker.openIndexKey);
				String todayIndexStr = tracker.getString(tracker.todayIndexKey);
	
				Integer openIndex = Integer.valueOf(openIndexStr);
				Integer todayIndex = Integer.valueOf(todayIndexStr);
				// openIndex counts all launches, including this one.
				openIndex++;
	
				Long firstOpenTime = Long.valueOf(firstOpen);
				Long lastOpenTime = Long.valueOf(lastOpen);
				Long currentTime = System.currentTimeMillis();
	
				// A clock set earlier than the first open pins dayIndex to 1 instead of going zero
				// or negative.
				if (currentTime < firstOpenTime)
				{
					tracker.dayIndex = 1;
				}
				else
				{
					// Both times are turned into UTC epoch-day numbers by integer division by
					// 86,400,000. For example, first open on day 19000 and now on day 19006 give
					// 19006 - 19000 + 1 = 7.
					tracker.dayIndex = (int)(currentTime / (1000 * 60 * 60 * 24) - firstOpenTime / (1000 * 60 * 60 * 24)) + 1;
				}
	
				/**
				 * 根据 最近打开时间、本次打开时间 计算跨度，并计算周跨度、月跨度、年跨度
				 */
				Calendar firstTimeCal = Calendar.getInstance();
				// These calendars use the default time zone, while the day numbers above are
				// UTC-based.
				firstTimeCal.setTimeInMillis(firstOpenTime);
				Calendar lastTimeCal = Calendar.getInstance();
				lastTimeCal.setTimeInMillis(lastOpenTime);
				Calendar currentTimeCal = Calendar.getInstance();
				currentTimeCal.setTimeInMillis(currentTime);
	
				Integer firstTimeYear = firstTimeCal.get(Calendar.YEAR);
				Integer lastTimeYear = lastTimeCal.get(Calendar.YEAR);
				Integer currentTimeYear = currentTimeCal.get(Calendar.YEAR);
				Integer firstTimeMonth = firstTimeCal.get(Calendar.MONTH);
				Integer lastTimeMonth = lastTimeCal.get(Calendar.MONTH);
				Integer currentTimeMonth = currentTimeCal.get(Calendar.MONTH);
	
				// A non-zero value means a calendar year boundary was crossed since the last open.
				Integer yearSpan = currentTimeYear - lastTimeYear;
				// A first open in year Y and a launch in year Y+1 give yearIndex 2.
				tracker.yearIndex = currentTimeYear - firstTimeYear + 1;
				// Months between the last open and now. A last open in November (MONTH 10) and now
				// in the following February (MONTH 1) give 12*1 + 1 - 10 = 3.
				Integer monthSpan = 12 * (currentTimeYear - lastTimeYear) + currentTimeMonth - lastTimeMonth;
				// The same month arithmetic measured from the first open, plus 1, so the month of
				// the first open is month 1.
				tracker.monthIndex = 12 * (currentTimeYear - firstTimeYear) + currentTimeMonth - firstTimeMonth + 1;
				// DAY_OF_WEEK - 1 runs from 0 for Sunday to 6 for Saturday. Subtracting it from a
				// day number moves back to the Sunday of that week.
				Integer firstTimeWeek = firstTimeCal.get(Calendar.DAY_OF_WEEK) - 1;
				Integer lastTimeWeek = lastTimeCal.get(Calendar.DAY_OF_WEEK) - 1;
				// Days from the Sunday of the last open's week to now, divided by 7. A last open
				// on a Wednesday (3) on day 100 starts its week on day 97, and a launch on day 104
				// gives (104 - 97) / 7 = 1, so a week record is emitted.
				Integer weekSpan = (int)(currentTime / (1000 * 60 * 60 * 24) - (lastOpenTime / (1000 * 60 * 60 * 24) - lastTimeWeek)) / 7;
				// The same Sunday-based count measured from the first open's week, plus 1.
				tracker.weekIndex = (int)(currentTime / (1000 * 60 * 60 * 24) - (firstOpenTime / (1000 * 60 * 60 * 24) - firstTimeWeek)) / 7 + 1;
	
				boolean upgraded = false;
				// Stored history without an SDK version key counts as an upgrade. The key is saved
				// and committed at once, and all three period records are emitted.
				if (tracker.getString(tracker.sdkVersionKey) == null)
				{
					tracker.saveString(tracker.sdkVersionKey, SDK_VERSION);
					tracker.commitPrefs();
					upgraded = true;
				}
	
				//trackYear
				if (upgraded)
				{
					tracker.trackYear(appKey);
					tracker.trackMonth(appKey);
					tracker.trackWeek(appKey);
				}
				else
				{
					// Without an upgrade, a period record goes out when its period changed since
					// the last open.
					if (yearSpan != 0) tracker.trackYear(appKey);
					if (monthSpan != 0) tracker.trackMonth(appKey);
					if (weekSpan != 0) tracker.trackWeek(appKey);
				}
	
				// "Same day" here compares calendar year and day of year in the default time zone.
				if (currentTimeCal.get(Calendar.YEAR) == lastTimeCal.get(Calendar.YEAR)
						&& currentTimeCal.get(Calendar.DAY_OF_YEAR) == lastTimeCal.get(Calendar.DAY_OF_YEAR)) // today is same as last open day
				{
					// Counts the opens on the current day.
					todayIndex++;
	
					if (todayIndex == ACTIVE_DAY)
					// third open today
					{
						tracker.enqueueEvent(appKey.concat("_active").concat(":")
								.concat("day_index=").concat(String.valueOf(tracker.dayIndex)).concat(",")
								.concat("uuid=").concat(tracker.uuid),
								false);
					}
				}
				else							// today is not same as last open day
				{
					// Inclusive count of UTC days since the last open. It is 1 when the clock is
					// behind the last open time.
					Integer lastVisitRange;
	
					if (currentTime < lastOpenTime)
					{
						lastVisitRange = 1;
					}
					else
					{
						lastVisitRange = (int)(currentTime / (1000 * 60 * 60 * 24) - lastOpenTime / (1000 * 60 * 60 * 24)) + 1;
					}
	
					// The first open on a new day restarts the daily counter at 1.
					todayIndex = 1;
	
					// 当天首次启动时记录当前用户信息
					tracker.trackCurrent(context, appKey);
	
					if (lastVisitRange >= RETURN_THRESHOLD_DAYS)
					{
						tracker.enqueueEvent(appKey.concat("_return").concat(":")
								.concat("uuid=").concat(tracker.uuid),
								false);
					}
				}
	
				// 记录本次启动次数
				tracker.trackSessionStart(appKey, openIndex, todayIndex);
	
				// 保存本次启动用户信息
				tracker.saveString(tracker.firstOpenKey, firstOpen);
				// lastOpen moves to this launch, so the interval in a later _end record is
				// measured from here.
				tracker.saveString(tracker.lastOpenKey, String.valueOf(currentTime));
				tracker.saveString(tracker.openIndexKey, String.valueOf(openIndex));
				tracker.saveString(tracker.todayIndexKey, String.valueOf(todayIndex));
				// Reads the city again and re-saves it, which copies a value held only in
				// PersistentStore back into the preferences.
				lastCity = tracker.getString(tracker.lastCityKey);
				if (lastCity != null)
				{
					tracker.saveString(tracker.lastCityKey, lastCity);
				}
			}
	
			// saveString has already committed each value. This call mainly pushes the
			// PersistentStore mirror.
			tracker.commitPrefs();
		}
		catch (Exception e)
		{
			// Any failure ends init after logging. Values saved before the failure stay stored
			// because saveString commits each one.
			e.printStackTrace();
		}
	}

	/**
	 * 统计结束
	 */
	public static void trackAppEnd(Context context, String appKey)
	{
		// Runs without init if needed, but uuid, dayIndex and channel then keep their defaults.
		if (getInstance().isDisabled()) return;
		EventTracker tracker = getInstance();

		if (context == null || appKey == null) return;

		// 确保初始化
		if (tracker.preferences == null)
		{
			tracker.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		// Sets up storage here so that the last-open time can be read even when init was never
		// called in this process.
		tracker.storageWritable = tracker.isStorageWritable(context);

		String appEndKey = appKey.concat("_end");
		// Reads the appKey-scoped last-open time directly, not the lastOpenKey field.
		String lastOpenKey = appKey.concat("_last_open");
		String lastOpen = null;
		long sessionLength = 0L;

		try
		{
			lastOpen = tracker.getString(lastOpenKey);
			// A missing or unparsable last-open time throws here and leaves sessionLength at 0.
			long lastOpenTime = Long.valueOf(lastOpen);

			/**
			 * 统计时长分类到 15秒钟的区间
			 */
			sessionLength = (System.currentTimeMillis() - lastOpenTime) / 1000 / 15 + 1;
			// The elapsed time is rounded up into 15-second buckets: 40 s gives 40 / 15 + 1 = 3,
			// and 3 * 15 = 45. Exactly 30 s also gives 45, and 0 s gives 15.
			sessionLength *= 15;
		}
		catch (Exception e1) { }

		try
		{
			tracker.enqueueEvent(appEndKey.concat(":")
					.concat("interval=").concat(String.valueOf(sessionLength)).concat(",")
					.concat("total_event=").concat(String.valueOf(tracker.totalEvents)).concat(",")
					.concat("e_path=").concat(tracker.getEventPath()).concat(",")
					.concat("day_index=").concat(String.valueOf(tracker.dayIndex)).concat(",")
					.concat("uuid=").concat(tracker.uuid),
					false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 使用方法:在需要统计的事件处加入此函数调用,就可以统计某个事件的发生情况。
	 */
	public static void trackEvent(String eventId)
	{
		// The prefix is added before the id reaches the path, so the path shows prefixed names.
		if (getInstance().isDisabled()) return;

		if (getInstance().isPrefixEnabled())
		{
			getInstance().trackSimpleEvent(getInstance().getPrefix().concat(eventId));
		}
		else
		{
			getInstance().trackSimpleEvent(eventId);
		}
	}

	/**
	 * 使用方法:可以统计带参数的事件的发生次数。
	 */
	public static void trackEventWithParams(String eventId, HashMap<String, String> data)
	{
		// A null or empty map falls back to a simple event in trackParamEvent.
		if (getInstance().isDisabled()) return;

		if (getInstance().isPrefixEnabled())
		{
			getInstance().trackParamEvent(getInstance().getPrefix().concat(eventId), data);
		}
		else
		{
			getInstance().trackParamEvent(eventId, data);
		}
	}

	/**
	 * 统计支付
	 */
	public static void trackPay(String appKey, String price)
	{
		// The record is added to the event path as "<appKey>_pay" and counts toward total_event.
		if (getInstance().isDisabled()) return;

		EventTracker tracker = getInstance();

		String eventParams = appKey.concat("_pay:")
				.concat("amount=").concat(urlEncode(price)).concat(",")
				.concat("e_path=").concat(tracker.getEventPath()).concat(",")
				.concat("day_index=").concat(String.valueOf(tracker.dayIndex)).concat(",")
				.concat("uuid=").concat(tracker.uuid);
		tracker.enqueueEvent(eventParams, true);
	}

	/**
	 * 设置每间隔 delay后再post
	 */
	public static void setFlushDelay(long delay)
	{
		// Negative values are clamped to 0. The new delay applies from the next enqueue.
		getInstance().applyFlushDelay(delay);
	}

	///////////////////////////////////////////
	// private interface 
	///////////////////////////////////////////

	private void setDisabledFlag(boolean disabled)
	{
		this.disabled = disabled;
	}

	private boolean isDisabled()
	{
		return this.disabled;
	}

	private boolean isPrefixEnabled()
	{
		return this.prefixEnabled;
	}

	private String getPrefix()
	{
		return this.eventPrefix;
	}

	private void applyPrefix(boolean enabled, String prefix)
	{
		this.prefixEnabled = enabled;
		this.eventPrefix = prefix;
		// Checked after assignment, so a null or empty prefix turns the flag off.
		if (this.eventPrefix == null || this.eventPrefix.length() == 0)
		{
			this.prefixEnabled = false;
		}
	}

	/**
	 * Each write commits on its own. Any exception, for example preferences not yet created, is
	 * logged and swallowed.
	 */
	private void saveString(String key, String value)
	{
		try
		{
			this.preferences.edit().putString(key, value).commit();
			if (this.storageWritable)
			{
				PersistentStore.getInstance().putString(key, value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the key is missing from both stores and "" when reading throws. Callers
	 * that test for null therefore treat a failed read as a stored value.
	 */
	private String getString(String key)
	{
		String val = "";
		try
		{
			val = this.preferences.getString(key, null);
			if (val == null && this.storageWritable)
			{
				val = PersistentStore.getInstance().getString(key);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			val = "";
		}

		return val;
	}

	/**
	 * The edit carries no changes, since saveString already committed them. The PersistentStore
	 * commit is the part with an effect.
	 */
	private void commitPrefs()
	{
		try
		{
			this.preferences.edit().commit();
			if (this.storageWritable)
			{
				PersistentStore.getInstance().commit();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Repeats init's launch bookkeeping on this instance. Its same-day test compares UTC epoch-day
	 * numbers, where init compares calendar year and day of year in the default time zone.
	 */
	private void initInstance(final Context context, final String appKey, final String channel)
	{
		try
		{
			// reset some status
			eventPath.clear();
			totalEvents = 0;
	
			if (context == null || appKey == null) return;
		
			if (preferences == null)
			{
				preferences = PreferenceManager.getDefaultSharedPreferences(context);
			}
			
			storageWritable = isStorageWritable(context);
	
			channelParam = "channel=".concat(urlEncode(channel));
			firstOpenKey = appKey.concat("_first_open");
			lastOpenKey = appKey.concat("_last_open");
			openIndexKey = appKey.concat("_open_index");
			todayIndexKey = appKey.concat("_today_index");
			lastCityKey = "last_city";
			uuidKey = "short_uuid";
	
			deviceBrand = getDeviceBrand();
			deviceModel = getDeviceModel();
			deviceModelName = deviceBrand + "/" + deviceModel;
			osVersion = getOsVersion();
			displayResolution = getDisplaySize(context);
			networkType = getNetworkType(context);
			appVersion = getAppVersion(context);
	
			uuid = getString(uuidKey);
			if (uuid == null)
			{
				// short random id
				uuid = randomString(8);
				saveString(uuidKey, uuid);
			}
	
			String lastCity = getString(lastCityKey);
	
			String firstOpen = getString(firstOpenKey);
			if (firstOpen == null)		// first open
			{
				enqueueEvent(appKey.concat("_new").concat(":")
						.concat("uuid=").concat(uuid).concat(",")
						.concat("device_model=").concat(urlEncode(deviceModelName)).concat(",")
						.concat("os_ver=").concat(urlEncode(osVersion)).concat(",")
						.concat("display=").concat(urlEncode(displayResolution)),
						false);
				saveString(firstOpenKey, String.format("%d", System.currentTimeMillis()));
				saveString(lastOpenKey, String.format("%d", System.currentTimeMillis()));
				saveString(openIndexKey, "1");
				saveString(todayIndexKey, "1");
				saveString(sdkVersionKey, SDK_VERSION);
	
				trackCurrent(context, appKey);
				trackSessionStart(appKey, 1, 1);
				
				trackYear(appKey);
				trackMonth(appKey);
				trackWeek(appKey);
			}
			else						// not first open 
			{
				String lastOpen = getString(lastOpenKey);
				String openIndexStr = getString(openIndexKey);
				String todayIndexStr = getString(todayIndexKey);
	
				Integer openIndex = Integer.valueOf(openIndexStr);
				Integer todayIndex = Integer.valueOf(todayIndexStr);
				openIndex++;
	
				Long firstOpenTime = Long.valueOf(firstOpen);
				Long lastOpenTime = Long.valueOf(lastOpen);
				Long currentTime = System.currentTimeMillis();
	
				if (currentTime < firstOpenTime)
				{
					dayIndex = 1;
				}
				else
				{
					dayIndex = (int)(currentTime / (1000 * 60 * 60 * 24) - firstOpenTime / (1000 * 60 * 60 * 24)) + 1;
				}
	
				/**
				 * 根据 最近打开时间、本次打开时间 计算跨度，并计算周跨度、月跨度、年跨度
				 */
				Calendar firstTimeCal = Calendar.getInstance();
				firstTimeCal.setTimeInMillis(firstOpenTime);
				Calendar lastTimeCal = Calendar.getInstance();
				lastTimeCal.setTimeInMillis(lastOpenTime);
				Calendar currentTimeCal = Calendar.getInstance();
				currentTimeCal.setTimeInMillis(currentTime);
	
				Integer firstTimeYear = firstTimeCal.get(Calendar.YEAR);
				Integer lastTimeYear = lastTimeCal.get(Calendar.YEAR);
				Integer currentTimeYear = currentTimeCal.get(Calendar.YEAR);
				Integer firstTimeMonth = firstTimeCal.get(Calendar.MONTH);
				Integer lastTimeMonth = lastTimeCal.get(Calendar.MONTH);
				Integer currentTimeMonth = currentTimeCal.get(Calendar.MONTH);
	
				Integer yearSpan = currentTimeYear - lastTimeYear;
				yearIndex = currentTimeYear - firstTimeYear + 1;
				Integer monthSpan = 12 * (currentTimeYear - lastTimeYear) + currentTimeMonth - lastTimeMonth;
				monthIndex = 12 * (currentTimeYear - firstTimeYear) + currentTimeMonth - firstTimeMonth + 1;
				Integer firstTimeWeek = firstTimeCal.get(Calendar.DAY_OF_WEEK) - 1;
				Integer lastTimeWeek = lastTimeCal.get(Calendar.DAY_OF_WEEK) - 1;
				Integer weekSpan = (int)(currentTime / (1000 * 60 * 60 * 24) - (lastOpenTime / (1000 * 60 * 60 * 24) - lastTimeWeek)) / 7;
				weekIndex = (int)(currentTime / (1000 * 60 * 60 * 24) - (firstOpenTime / (1000 * 60 * 60 * 24) - firstTimeWeek)) / 7 + 1;
	
				boolean upgraded = false;
				if (getString(sdkVersionKey) == null)
				{
					saveString(sdkVersionKey, SDK_VERSION);
					commitPrefs();
					upgraded = true;
				}
	
				//trackYear
				if (upgraded)
				{
					trackYear(appKey);
					trackMonth(appKey);
					trackWeek(appKey);
				}
				else
				{
					if (yearSpan != 0)
					{
						trackYear(appKey);
					}
					if (monthSpan != 0)
					{
						trackMonth(appKey);
					}

					if (weekSpan != 0)
					{
						trackWeek(appKey);
					}
				}
	
				// Same UTC day number for both times counts as the same day. For example, both
				// times falling on day 19006 increments todayIndex.
				if (currentTime / (1000 * 60 * 60 * 24) == lastOpenTime / (1000 * 60 * 60 * 24)) // today is same as last open day
				{
					todayIndex++;
	
					if (todayIndex == ACTIVE_DAY)
					// third open today
					{
						enqueueEvent(appKey.concat("_active").concat(":")
								.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
								.concat("uuid=").concat(uuid),
								false);
					}
				}
				else							// today is not same as last open day
				{
					Integer lastVisitRange;

					if (currentTime < lastOpenTime)
					{
						lastVisitRange = 1;
					}
					else
					{
						lastVisitRange = (int)(currentTime / (1000 * 60 * 60 * 24) - lastOpenTime / (1000 * 60 * 60 * 24)) + 1;
					}

					todayIndex = 1;

					// 当天首次启动时记录当前用户信息
					trackCurrent(context, appKey);

					if (lastVisitRange >= RETURN_THRESHOLD_DAYS)
					{
						enqueueEvent(appKey.concat("_return").concat(":")
								.concat("uuid=").concat(uuid),
								false);
					}
				}
	
				// 记录本次启动次数
				trackSessionStart(appKey, openIndex, todayIndex);

				// 保存本次启动用户信息
				saveString(firstOpenKey, firstOpen);
				saveString(lastOpenKey, String.valueOf(currentTime));
				saveString(openIndexKey, String.valueOf(openIndex));
				saveString(todayIndexKey, String.valueOf(todayIndex));
				lastCity = getString(lastCityKey);
				if (lastCity != null)
				{
					saveString(lastCityKey, lastCity);
				}
			}

			commitPrefs();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets yearIndex, monthIndex and weekIndex from the three timestamps with the same arithmetic
	 * as init, then emits the period records for the boundaries crossed, or all three after an
	 * upgrade.
	 */
	private void computeIndexes(final Context context, final String appKey, final Long firstOpenTime, final Long lastOpenTime, final Long currentTime)
	{
		/**
		 * 根据 最近打开时间、本次打开时间 计算跨度，并计算周跨度、月跨度、年跨度
		 */
		Calendar firstTimeCal = Calendar.getInstance();
		firstTimeCal.setTimeInMillis(firstOpenTime);
		Calendar lastTimeCal = Calendar.getInstance();
		lastTimeCal.setTimeInMillis(lastOpenTime);
		Calendar currentTimeCal = Calendar.getInstance();
		currentTimeCal.setTimeInMillis(currentTime);

		Integer firstTimeYear = firstTimeCal.get(Calendar.YEAR);
		Integer lastTimeYear = lastTimeCal.get(Calendar.YEAR);
		Integer currentTimeYear = currentTimeCal.get(Calendar.YEAR);
		Integer firstTimeMonth = firstTimeCal.get(Calendar.MONTH);
		Integer lastTimeMonth = lastTimeCal.get(Calendar.MONTH);
		Integer currentTimeMonth = currentTimeCal.get(Calendar.MONTH);

		Integer yearSpan = currentTimeYear - lastTimeYear;
		yearIndex = currentTimeYear - firstTimeYear + 1;
		Integer monthSpan = 12 * (currentTimeYear - lastTimeYear) + currentTimeMonth - lastTimeMonth;
		monthIndex = 12 * (currentTimeYear - firstTimeYear) + currentTimeMonth - firstTimeMonth + 1;
		Integer firstTimeWeek = firstTimeCal.get(Calendar.DAY_OF_WEEK) - 1;
		Integer lastTimeWeek = lastTimeCal.get(Calendar.DAY_OF_WEEK) - 1;
		Integer weekSpan = (int)(currentTime / (1000 * 60 * 60 * 24) - (lastOpenTime / (1000 * 60 * 60 * 24) - lastTimeWeek)) / 7;
		weekIndex = (int)(currentTime / (1000 * 60 * 60 * 24) - (firstOpenTime / (1000 * 60 * 60 * 24) - firstTimeWeek)) / 7 + 1;

		boolean upgraded = false;
		if (getString(sdkVersionKey) == null)
		{
			saveString(sdkVersionKey, SDK_VERSION);
			commitPrefs();
			upgraded = true;
		}

		//trackYear
		if (upgraded)
		{
			trackYear(appKey);
			trackMonth(appKey);
			trackWeek(appKey);
		}
		else
		{
			if (yearSpan != 0)
			{
				trackYear(appKey);
			}
			if (monthSpan != 0)
			{
				trackMonth(appKey);
			}

			if (weekSpan != 0)
			{
				trackWeek(appKey);
			}
		}
	}

	/**
	 * Emits _new and writes the starting launch history: first and last open set to now, both
	 * counters set to 1, and the SDK version stored.
	 */
	private void trackNewUser(final String appKey)
	{
		enqueueEvent(appKey.concat("_new").concat(":")
				.concat("uuid=").concat(uuid).concat(",")
				.concat("device_model=").concat(urlEncode(deviceModelName)).concat(",")
				.concat("os_ver=").concat(urlEncode(osVersion)).concat(",")
				.concat("display=").concat(urlEncode(displayResolution)),
				false);
		saveString(firstOpenKey, String.format("%d", System.currentTimeMillis()));
		saveString(lastOpenKey, String.format("%d", System.currentTimeMillis()));
		saveString(openIndexKey, "1");
		saveString(todayIndexKey, "1");
		saveString(sdkVersionKey, SDK_VERSION);
	}

	/**
	 * open_index counts all launches and today_index counts the opens on the current day. city is
	 * added only when a city value is stored.
	 */
	private void trackSessionStart(final String appKey, final Integer openIndex, final Integer todayIndex)
	{
		String key = appKey.concat("_session");
		String lastCity = getString(lastCityKey);

		String data = key.concat(":")
				.concat("open_index=").concat(String.valueOf(openIndex)).concat(",")
				.concat("today_index=").concat(String.valueOf(todayIndex)).concat(",")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("uuid=").concat(uuid).concat(",")
				.concat("network=").concat(urlEncode(networkType));
		if (lastCity != null)
		{
			data = data.concat(",").concat("city=").concat(urlEncode(lastCity));
		}

		enqueueEvent(data, false);
	}

	/**
	 * Snapshot emitted on the first open of each day. ver is appended here and again by
	 * enqueueEvent, so the record carries it twice.
	 */
	private void trackCurrent(final Context context, final String appKey)
	{
		String key = appKey.concat("_current");

		String data = key.concat(":")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("week_index=").concat(String.valueOf(weekIndex)).concat(",")
				.concat("month_index=").concat(String.valueOf(monthIndex));
		String lastCity = getString(lastCityKey);
		if (lastCity != null)
		{
			data = data.concat(",").concat("city=").concat(urlEncode(lastCity));
		}
		if (appVersion != null)
		{
			data = data.concat(",").concat("ver=").concat(urlEncode(appVersion));
		}
		String longUuid = getDeviceUuid(context);
		// long_uuid joins the device-derived UUID and the short uuid with ":" and then URL-encodes
		// the whole value.
		data = data.concat(",").concat("long_uuid=").concat(urlEncode(longUuid.concat(":").concat(uuid)));
		data = data.concat(",").concat("uuid=").concat(uuid);

		enqueueEvent(data, false);
	}

	/**
	 * Emits the _active record with the current day index and short uuid.
	 */
	private void trackActive(final String appKey)
	{
		enqueueEvent(appKey.concat("_active").concat(":")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("uuid=").concat(uuid),
				false);
	}

	/**
	 * Emits the _return record carrying just the short uuid.
	 */
	private void trackReturn(final String appKey)
	{
		enqueueEvent(appKey.concat("_return").concat(":")
				.concat("uuid=").concat(uuid),
				false);
	}

	/**
	 * Each period record carries its own index plus day_index and uuid.
	 */
	private void trackWeek(final String appKey)
	{
		enqueueEvent(appKey.concat("_week").concat(":")
				.concat("week_index=").concat(String.valueOf(weekIndex)).concat(",")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("uuid=").concat(uuid),
				false);
	}

	private void trackMonth(final String appKey)
	{
		enqueueEvent(appKey.concat("_month").concat(":")
				.concat("month_index=").concat(String.valueOf(monthIndex)).concat(",")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("uuid=").concat(uuid),
				false);
	}

	private void trackYear(final String appKey)
	{
		enqueueEvent(appKey.concat("_year").concat(":")
				.concat("year_index=").concat(String.valueOf(yearIndex)).concat(",")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("uuid=").concat(uuid),
				false);
	}

	/**
	 * Instance form of trackAppEnd, with the same 15-second rounding and fallback to 0 when no
	 * last-open time is stored.
	 */
	private void trackSessionEnd(final Context context, final String appKey)
	{
		if (context == null || appKey == null) return;

		// 确保初始化
		if (preferences == null)
		{
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		storageWritable = isStorageWritable(context);

		String appEndKey = appKey.concat("_end");
		String lastOpenKey = appKey.concat("_last_open");
		String lastOpen = null;
		long sessionLength = 0L;

		try
		{
			lastOpen = getString(lastOpenKey);
			long lastOpenTime = Long.valueOf(lastOpen);

			/**
			 * 统计时长分类到 15秒钟的区间
			 */
			sessionLength = (System.currentTimeMillis() - lastOpenTime) / 1000 / 15 + 1;
			sessionLength *= 15;
		}
		catch (Exception e1) { }

		try
		{
			enqueueEvent(appEndKey.concat(":")
					.concat("interval=").concat(String.valueOf(sessionLength)).concat(",")
					.concat("total_event=").concat(String.valueOf(totalEvents)).concat(",")
					.concat("e_path=").concat(getEventPath()).concat(",")
					.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
					.concat("uuid=").concat(uuid),
					false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Instance form of trackPay. The amount is URL-encoded, so a null price becomes "".
	 */
	private void trackPayment(final String appKey, final String price)
	{
		String key = appKey.concat("_pay");

		String data = key.concat(":")
				.concat("amount=").concat(urlEncode(price)).concat(",")
				.concat("e_path=").concat(getEventPath()).concat(",")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("uuid=").concat(uuid);
		enqueueEvent(data, true);
	}

	/**
	 * Keys and values are URL-encoded, with null becoming "". HashMap iteration order is
	 * unspecified, so the order of the parameters within the record can vary.
	 */
	private void trackParamEvent(final String eventKey, final HashMap<String, String> data)
	{
		try
		{
			if (data == null || data.isEmpty())
			{
				trackSimpleEvent(eventKey);
				return;
			}

			// The raw types need the casts below. A non-String key or value would throw
			// ClassCastException, which the catch logs, and the event is dropped.
			Iterator iter = data.entrySet().iterator();
			List<String> nameValueList = new ArrayList<String>();
			while (iter.hasNext())
			{
				Map.Entry entry = (Map.Entry)iter.next();
				Object key = entry.getKey();
				String paramKey = urlEncode((String)key);
				Object val = entry.getValue();
				String paramValue = urlEncode((String)val);
				nameValueList.add(paramKey.concat("=").concat(paramValue));
			}
			// The path is read before enqueueEvent adds this event, so e_path shows what came
			// before it.
			nameValueList.add("e_path=".concat(getEventPath()));
			nameValueList.add("day_index=".concat(String.valueOf(dayIndex)));
			nameValueList.add("uuid=".concat(uuid));

			enqueueEvent(eventKey.concat(":").concat(join(nameValueList, ",")), true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Record format is "<eventKey>:e_path=...,day_index=...,uuid=...". The true argument adds
	 * eventKey to the path.
	 */
	private void trackSimpleEvent(final String eventKey)
	{
		enqueueEvent(eventKey.concat(":")
				.concat("e_path=").concat(getEventPath()).concat(",")
				.concat("day_index=").concat(String.valueOf(dayIndex)).concat(",")
				.concat("uuid=").concat(uuid),
				true);
	}

	/**
	 * Shared by every record. It appends the common suffix, queues the record, can update the
	 * path, and reschedules the single flush task.
	 */
	private void enqueueEvent(String data, Boolean updatePath)
	{
		try {	
			// channelParam is appended before anything else, so channel= always follows the
			// caller's fields.
			data = data.concat(",")
					.concat(channelParam);

			// 版本信息
			if (appVersion != null)
			{
				data = data.concat(",").concat("ver=").concat(urlEncode(appVersion));
			}

			try
			{
				getString(lastCityKey);
			}
			catch (Exception eee)
			{
				eee.printStackTrace();
			}

			// Every record is logged at info level under the tag "System.track".
			Log.i("System.track",data);

			// Queued under the list lock so that flush's copy-and-clear cannot interleave with
			// this add.
			synchronized (pendingEvents)
			{
				pendingEvents.add(data);
			}

			// update path
			if (updatePath && data != null && data.length() != 0)
			{
				while (eventPath.size() >= MAX_PATH_SIZE) eventPath.remove(0);
				// Entries are trimmed below MAX_PATH_SIZE before adding, so the path holds at most
				// 10. A full path of 10 drops the oldest to 9, then adds one.
				if (eventPath.size() == 0) eventPath.add("start");
			
				// The event name is the text before the first ":". For "btn_buy:e_path=..." that
				// is "btn_buy". Repeating the latest name adds nothing and does not increase
				// totalEvents.
				String tokens[] = data.split(":");
				if (tokens.length > 0 && !eventPath.get(eventPath.size() - 1).equals(tokens[0]))
				{
					eventPath.add(tokens[0]);
					totalEvents++;
				}
			}

			// wait for a while and then flush
			if (flushTask != null)
			{
				// Cancelling the previous task debounces: the countdown restarts with each record.
				flushTask.cancel();
			}

			// A cancelled TimerTask cannot be scheduled again, so a new one is created each time.
			flushTask = new FlushTask();
			timer.schedule(flushTask, flushDelay);
		}
		catch(Exception e)
		{
			// Exceptions are reduced to a warning. A record may already be queued without a flush
			// having been scheduled.
			Log.w("System.track", "Error in post data.");
		}
	}

	/**
	 * Applies the same path update as enqueueEvent to a "name:data" string. Empty or null input is
	 * ignored.
	 */
	private void recordPath(String eventName)
	{
		if (eventName == null || eventName.length() == 0) return;
		
		while(eventPath.size()>=MAX_PATH_SIZE){
			eventPath.remove(0);
		}
		
		if(eventPath.size() == 0){
			eventPath.add("start");
		}
		
		String[] eventItems = eventName.split(":");
		if (eventItems.length > 0)
		{
			String lastKey = eventPath.get(eventPath.size()-1);
			if(!lastKey.equals(eventItems[0]))
			{
				eventPath.add(eventItems[0]);
				totalEvents++;
			}
		}
	}

	/**
	 * A path of [start, a, b] becomes "start/a/b" and is then URL-encoded to "start%2Fa%2Fb", so
	 * it fits inside a comma-separated record.
	 */
	private String getEventPath()
	{
		if(eventPath.size() == 0){
			eventPath.add("start");
		}
		
		return urlEncode(join(eventPath, "/"));
	}

	/**
	 * A delay of 0 runs the flush as soon as the timer thread is free.
	 */
	private void applyFlushDelay(long delay)
	{
		flushDelay = Math.max(delay, 0);
	}

	private void flush()
	{
		// make http request
		String url = String.format("%s://%s/%s", PROTOCOL, HOST, ENDPOINT_PATH);
		// Each flush builds a new request and a new client, and shuts the client down in finally.
		HttpPost httpRequest = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		// event data
		String eventsData;
		// The batch is taken and the queue cleared under one lock. Records that arrive during the
		// post wait for the next batch.
		synchronized (pendingEvents)
		{
			eventsData = join(pendingEvents, SEPARATOR);
			pendingEvents.clear();
		}

		// All records travel in the single form field "e", joined by ";".
		params.add(new BasicNameValuePair("e", eventsData)); 

		DefaultHttpClient httpClient = new DefaultHttpClient();
		boolean sent = false;
		try
		{
			// The form entity URL-encodes the whole batch again, on top of the encoding already
			// applied to the individual values.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// Only a 200 status counts as delivered. Any other status, or an exception, keeps sent
			// false.
			if (httpResponse.getStatusLine().getStatusCode() == 200)
			{
				sent = true;
				String text = EntityUtils.toString(httpResponse.getEntity());
				System.out.println(text);
			}
			else
			{
				System.out.println("error code: "+ httpResponse.getStatusLine().getStatusCode());
			}
		}
		catch (Exception e)
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
			// A failed non-empty batch is put back at index 0 as one pre-joined string. The next
			// flush joins it with ";" ahead of newer records, so the format holds. The retry waits
			// until a later enqueue schedules a flush.
			if (!sent && eventsData.length() != 0)
			{
				synchronized (pendingEvents)
				{
					pendingEvents.add(0, eventsData);
				}
			}
		}
	}

	/**
	 * True when the app holds the external-storage write permission and the storage reports
	 * MEDIA_MOUNTED.
	 */
	private boolean isStorageWritable(final Context context)
	{
		boolean perm = hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		String state = Environment.getExternalStorageState();

		return perm && Environment.MEDIA_MOUNTED.equals(state);
	}


	/////////////////////////////
	// utility functions 
	/////////////////////////////
	private static boolean hasPermission(final Context context, final String permission) {
		// Checks the permission for this app's own package name.
		final PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	private static String getDeviceModel()
	{
		try
		{
			// The Build fields are read as they are. "Unknown" is returned only if reading them
			// throws.
			return android.os.Build.MODEL;
		}
		catch (Exception e)
		{
			return "Unknown";
		}
	}

	private static String getDeviceBrand()
	{
		try
		{
			return android.os.Build.BRAND;
		}
		catch (Exception e)
		{
			return "Unknown";
		}
	}

	private static String getOsVersion()
	{
		try
		{
			return android.os.Build.VERSION.RELEASE;
		}
		catch (Exception e)
		{
			return "Unknown";
		}
	}

	/**
	 * Returns the default display's pixel size as "widthxheight", for example "1080x1920", or
	 * "Unknown" on failure.
	 */
	private static String getDisplaySize(final Context context)
	{
		try
		{
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);

			return String.valueOf(metrics.widthPixels) + "x" + String.valueOf(metrics.heightPixels);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "Unknown";
		}
	}

	/**
	 * Uses the type name, such as WIFI, or for mobile links the subtype name. With no active
	 * network, info.getType throws, the exception is caught, and "Unknown" is returned.
	 */
	private static String getNetworkType(final Context context)
	{
		try
		{
			String name = "";
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null)
			{
				name = info.getTypeName();
			}
			if(info.getType()==ConnectivityManager.TYPE_MOBILE){
				name = info.getSubtypeName();
			}
			
			return name;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return "Unknown";
	}

	/**
	 * Returns the package versionName, with null turned into "".
	 */
	private static String getAppVersion(final Context context)
	{
		String version = null;
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version = packageInfo.versionName;

		if (version == null) version = "";
		
		return version;
	}

	/**
	 * Each character is picked independently with java.util.Random from the 62-character set.
	 */
	private static String randomString(final Integer length)
	{
		final String allowedChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		final Random random = new Random();
		final StringBuilder sb = new StringBuilder();
		for (Integer i = 0; i < length; ++i)
		{
			sb.append(allowedChars.charAt(random.nextInt(allowedChars.length())));
		}

		return sb.toString();
	}

	/**
	 * Builds a UUID from hash codes of the Android ID, the telephony device id and the SIM serial.
	 * The two phone values are read only with READ_PHONE_STATE and otherwise stay empty strings.
	 * Returns "" if anything throws.
	 */
	private String getDeviceUuid(final Context context) 
	{
		String uuid = "";

		try
		{
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			String tmDevice = "", tmSerial = "", androidId = "";
			if (hasPermission(context, Manifest.permission.READ_PHONE_STATE))
			{
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
			}
			androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

			// The high 64 bits come from the Android ID hash. The low 64 bits combine the device
			// id hash, shifted into the upper half, with the SIM serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			uuid = deviceUuid.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return uuid;
	}

	/**
	 * URLEncoder throws on null text, so null comes back as "". Any other failure returns the text
	 * unencoded.
	 */
	private static String urlEncode(String text)
	{
		try
		{
			return URLEncoder.encode(text, "UTF-8");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return (text == null ? "" : text);
		}
	}

	/**
	 * Returns "" for a null or empty list and uses ";" when separator is null. No separator
	 * follows the last item.
	 */
	private static String join(List<String> list, String separator)
	{
		if (list == null || list.size() == 0) return "";

		if (separator == null) separator = SEPARATOR;

		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < list.size(); i++)
		{
			sb.append(list.get(i));
			if (i != list.size() - 1)
			{
				sb.append(separator);
			}

		}

		return sb.toString();
	}

	/**
	 * Runs flush on the Timer thread. Swallowing exceptions keeps that thread alive, because an
	 * uncaught exception in a TimerTask terminates the Timer and stops all later flushes.
	 */
	private final class FlushTask extends TimerTask
	{
		@Override
		public final void run()
		{
			try
			{
				flush();
			}
			catch (Exception e)
			{ 
			}
		}
	}
}
