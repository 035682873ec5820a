/*
 * Collects app-usage analytics as event strings of the form "name:key=value,...", queues them, and
 * uploads the whole queue in one HTTP form POST after a debounce delay. One lazily created
 * instance holds all state. The public static methods forward to private instance methods and skip
 * the work while debug mode is on, so setDebugMode has to come before initAppTrack. initAppTrack
 * reads counters stored in default SharedPreferences (first and last open time, open counts, a
 * random short id), which are copied to a properties store when external storage is writable. It
 * then emits lifecycle events (new, session, current, active, return, week, month, year) and
 * writes the counters back. Each queued event replaces the one pending TimerTask, so a burst of
 * calls is sent together once the calls pause for the delay.
 */
package com.ixlavik.zenvidex.lib.eventstrack;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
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
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DSTrackAPI {
    
    // Version Of Track SDK version
    private static final String DSTRACKVERSION_STRING = "1.1.0";
    // Use for http request to get the url.
   
    private static final String CONTYPE_STRING = "http";
    /**
     * Host and port part of the upload URL that postData builds.
     */
    private static final String DOMAIN_STRING = "collector.example:90";
    /**
     * Path segment of the upload URL.
     */
    private static final String POST_METHOD_STRING = "c";
    /**
     * Joins queued events inside the single "e" form field. join also falls back to it when given
     * a null separator.
     */
    private static final String DEFAULT_JOIN_SEPARATOR = ";";
    
    // Variables for track data
    private static final Integer RETURN_USER_INTERVAL = 14;
    /**
     * The _active event fires only when the same-day open count equals this value, so it fires at
     * most once per day.
     */
    private static final Integer ACTIVE_USER_OPEN_COUNT = 3;
    /**
     * Cap on _eventHistory. _addEventKey drops the oldest names first, so e_path never holds more
     * than this many names.
     */
    private static final Integer MAX_EVENT_HISTORY_COUNT = 10;

    /**
     * The single instance, created on first use by getInstance.
     */
    private static DSTrackAPI instance = null;
    /**
     * Events waiting to be uploaded. Access is synchronized on the list itself because postData
     * drains it on the Timer thread while callers add to it on their own threads.
     */
    private List<String> _eventList = new ArrayList<String>();
    /**
     * Recent distinct event names, reported as e_path. initAppTrack clears it.
     */
    private List<String> _eventHistory = new ArrayList<String>();
    /**
     * Number of names added to _eventHistory, reported as total_event by the end event. Reset on
     * each init.
     */
    private Integer _totalEventCount = 0;
    /**
     * Debounce delay in milliseconds between the last queued event and the upload.
     */
    private long _delay = 1000;
    /**
     * One background thread runs every upload. task holds the pending one so each new event can
     * cancel and replace it.
     */
    private Timer  timer = new Timer();
    private TimerTask task = null;
    
    //SP Values
    private SharedPreferences prefernecces = null;
    
  

    //Files setting
    private boolean canReadWriteSDCard = false;
    
    
    //DEBUG mode property
    private boolean isInDebugMode = false;
    
    //Custom event name format
    private boolean isAddingPrefix = false;
    /**
     * Prepended to custom event names only while isAddingPrefix is true.
     */
    private String prefixString = "";
    
    // These are tracking data.
   
    
    
    private Integer day_index = 1;
    /**
     * Week, month and year indexes are 1-based. _trackWeekMonthYearData recomputes them on each
     * later launch; on a first launch they keep their initial value of 1.
     */
    private Integer week_index = 1;
    private Integer month_index = 1;
    private Integer year_index = 1;
    
    /**
     * Eight-character random id, generated once and then read from storage.
     */
    private String shortUUID = "UNDEFINE";
    private String brandString = "UNDEFINE";
    private String modelString = "UNDEFINE";
    /**
     * Brand and model joined as "brand/model", sent in the new-user event.
     */
    private String newModelString = "UNDEFINE";
    private String versionString = "UNDEFINE";
    private String displayString = "UNDEFINE";
    private String networkTypeString = "UNDEFINE";
    /**
     * Holds an already encoded "channel=..." pair that is appended to every event.
     */
    private String channelString = "UNDEFINE";
    private String version_nameString = "UNDEFINE";
   
    
    //Preferences Setting
    private String first_open = "first_open";
    /**
     * Preference keys. _initAppTrack prefixes most of them with appDisplayName, so each display
     * name keeps its own counters in the same store.
     */
    private String last_open = "last_open";
    private String open_index = "open_index";
    private String today_index = "today_index";
    private String last_city = "last_city";
    private String shortuuid_str = "short_uuid";
    private String track_sdk_version = "track_sdk_version";
    
    
	/**
	 * synchronized so concurrent first calls create only one instance. The instance's own methods
	 * are not synchronized.
	 */
	private static synchronized DSTrackAPI getInstance() {
        if (instance == null) instance = new DSTrackAPI();
        return instance;
    }
	
	
	/**
     * Initiate the tracking service.
     * Must set debug mode before this -- setDebugMode.
     *
     * 
     * @param applicationContext            Context of data
     * @param appDisplayName                Application display name
     * @param channel                       Channel of the App.
     */
    public static void initAppTrack(Context applicationContext,
            String appDisplayName,
            String channel) {
    	// In debug mode nothing is read, stored or queued, and later calls run against an
    	// uninitialised instance.
    	if(!getInstance()._getDebugMode()) {
    		getInstance()._initAppTrack(applicationContext, appDisplayName, channel);
    	}
    }
    
    
    /**
     * Every time when your App exit, call this function. 
     *  
     * @param applicationContext        Context of apply
     * @param appDisplayName            App's display name.
     */
    
    public static void endAppTrack(Context applicationContext,
            String appDisplayName) {
    	if(!getInstance()._getDebugMode()) {
    		getInstance()._endAppTrack(applicationContext, appDisplayName);
    	}
    }
    
    
   
    /**
     * Track event with parameter.
     * @param eventName     Event's name 
     * @param params        Event's param.
     */
    public static void trackEvent(String eventName, HashMap<String, String> params) {
    	if(!getInstance()._getDebugMode()) {
    		// The prefix is applied here only. Lifecycle and payment events built internally call
    		// the three-argument _trackEvent and are never prefixed.
    		if(getInstance()._getIsPrefix()) {
    			getInstance()._trackEvent(getInstance()._getPrefixString().concat(eventName), params);
    		} else {
    			getInstance()._trackEvent(eventName, params);
    		}
    	}
    }
    
    
    /**
     * Track event without parameter      
     * @param eventName      Event's name      
     */
    public static void trackEvent(String eventName) {
    	if(!getInstance()._getDebugMode()) {
    		if(getInstance()._getIsPrefix()) {
    			getInstance()._trackEvent(getInstance()._getPrefixString().concat(eventName));
    		} else {
    			getInstance()._trackEvent(eventName);
    		}
    		
    	}
    }
    
    
    /**
     * Set if the debug mode is available.
     * If set to true, the data will not post to the server.
     * Must call before initAppTrack.
     * @param debugmode     True -- Enable debug mode
     *                      False-- Disable debug mode(default)
     */
    public static void setDebugMode(boolean debugmode) {
         // Not guarded by the debug flag, so it can always change the mode. An init already
         // skipped while debug was on is not repeated.
         getInstance()._setDebugMode(debugmode);       
    }
    
    
    
    
    /**
     * Track for payment behavior.
     * @param payCoinName       Payment Coin name.
     * @param number            Payment coin number.
     */
    public static void trackPayment(String payCoinName, String number) {
    	if(!getInstance()._getDebugMode()) {
    		// Payment events go through history (addHistory true), unlike lifecycle events.
    		getInstance()._trackPayment(payCoinName, number);
    	}
    }

    /**
     * If want to add an prefix for event, call this function and set prefix.
     * @param isPrefix          True---enable prefix add, false ---- disable prefix add
     * @param prefix            Event Name prefix.
     */
    public static void setCustomEventPrefix(boolean isPrefix, String prefix) {
		// Prefix settings are stored on the shared instance and stay in effect until changed
		// again.
		getInstance()._setCustomEventPrefix(isPrefix, prefix);
	}
	

     /**
      * Set delay time.
      * For improve the app track performance, 
      * dataAPI use asynchronous to post track data.
      *
      * This means that when you call [trackEvent], 
      * the data will not post to the server immediately, 
      * it will caches the data for a time and then post.
      *
      *@param delayTime Delay time unit: millisecond.
      */
     public static void setDelayPostTime(long delayTime) {
     	// Affects only uploads scheduled after this call.
     	getInstance()._setDelayPostTime(delayTime);
     }

	private void _setDebugMode(boolean debugmode) {
		isInDebugMode = debugmode;
	}
	private boolean _getDebugMode() {
		return isInDebugMode;
	}
	
	private boolean _getIsPrefix() {
		return isAddingPrefix;
	}
	
	private String _getPrefixString() {
		return prefixString;
	}
	
	/**
	 * A null or empty prefix forces prefixing off, even when isPrefix is true.
	 */
	public void _setCustomEventPrefix(boolean isPrefix, String prefix) {
		isAddingPrefix = isPrefix;
		prefixString = prefix;
		if((prefixString == null) ||(prefixString.length() == 0)) {
			isAddingPrefix = false;
		}
	}
	
	
	 /**
	  * Writes synchronously with commit, then copies the value to the properties store when
	  * storage is writable. Any exception, including a null preferences object before init, is
	  * printed and the write is dropped.
	  */
	 private void _setValue(String key, String value) {
		 try {
			 prefernecces.edit().putString(key, value).commit();
			 if(canReadWriteSDCard) {
				 DSPropertiesUtil.getInstance().setValue(key, value);
			 }
		 } catch(Exception e) {
			 e.printStackTrace();
		 }

	 }
	
	 /**
	  * Preferences take priority; the properties store is checked only when the preference is
	  * missing. Returns null when neither store has the key, which callers treat as "not yet
	  * stored", and "" when an exception occurs.
	  */
	 private String _getValue(String key) {
		 try {
			 String value = null;
			 value = prefernecces.getString(key, null);
			 if((value == null) &&(canReadWriteSDCard)) {
				 value = DSPropertiesUtil.getInstance().getValue(key);
			 }
			 return value;
		 } catch (Exception e) {
			 e.printStackTrace();
			 return "";
		 }
	 }
	
	
	/**
	 * Committing an empty editor stores nothing new, since _setValue already committed each value.
	 * The part that takes effect is the properties-store save.
	 */
	private void _save() {
		try {
			 prefernecces.edit().commit();
			 if(canReadWriteSDCard) {
				 DSPropertiesUtil.getInstance().save();
			 }
		 } catch(Exception e) {
			 e.printStackTrace();
		 }

	}
	
	
	/**
	 * Order matters: the preferences object and canReadWriteSDCard must be set before any
	 * _getValue or _setValue, and the device strings must be set before any event is built.
	 */
	private void _initAppTrack(Context applicationContext,
            String appDisplayName,
            String channel) {
		try {
			// History and count are reset before the null checks, so even a rejected call clears
			// the event path.
			_eventHistory.clear();
			_totalEventCount = 0;
			if(applicationContext == null) {
				return;
			}
			if(appDisplayName == null) {
				return;
			}
			if(prefernecces == null) {
				prefernecces = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			}
			
			 //Defined control ID.
			canReadWriteSDCard = canReadWriteSDCard(applicationContext);
			// The channel is encoded once here and reused by every event through _trackEvent.
			channelString = "channel=".concat(newURLEncodeString(channel)); 
			first_open = appDisplayName.concat("_first_open"); 
			last_open = appDisplayName.concat("_last_open"); 
			open_index = appDisplayName.concat("_open_index"); 
			today_index = appDisplayName.concat("_today_index"); 
			last_city = "last_city"; 
			shortuuid_str = "short_uuid";
            // Device and app information.
			brandString = getDeviceBrand();
			modelString = getDeviceModel();
			newModelString = brandString + "/" + modelString;
            versionString = getDeviceOSVersion();
            displayString = getDisplayMetrics(applicationContext);
            networkTypeString = getNetworkType(applicationContext);
            version_nameString = getVersionName(applicationContext);
                    
         	// Generated only when no stored id exists. After that the same id is reused on every
         	// launch.
         	shortUUID = _getValue(shortuuid_str);
    		if (shortUUID == null) {
    			shortUUID = createShortUUID(8);
    			_setValue(shortuuid_str, shortUUID);
    			
    		}
            
            //To test the last_city code is valid or not.
    		_getValue(last_city); 
            
            //Compare the new time and last time,  to find out the session and active user ID.

            String firstOpenString = _getValue(first_open);
            // First launch: _newUserTrack stores the counters, and the other events report the
            // initial indexes of 1.
            if(firstOpenString == null) {
           	 _newUserTrack(applicationContext, appDisplayName);
           	 _currentTrack(applicationContext, appDisplayName);
           	 // A first launch counts as open 1 overall and open 1 today.
           	 _sessionTrack(applicationContext, appDisplayName, 1, 1);
           	 _yearTrack(applicationContext, appDisplayName);
           	 _monthTrack(applicationContext, appDisplayName);
           	 _weekTrack(applicationContext, appDisplayName);
            } else {
           	 String lastOpenString = _getValue(last_open);
                String openIndexString = _getValue(open_index);
                String todayIndexString = _getValue(today_index);
                // A missing or non-numeric stored count makes valueOf throw. The outer catch then
                // ends init with no session event and no counters written.
                Integer openIndex = Integer.valueOf(openIndexString); 
                Integer todayIndex = Integer.valueOf(todayIndexString);
                
                openIndex = openIndex + 1;
                Long firstOpenTime = Long.valueOf(firstOpenString);
                Long lastOpenTime = Long.valueOf(lastOpenString);
                Long nowTime = System.currentTimeMillis();
                if(nowTime < firstOpenTime) {
               	 day_index = 1;
                } else {
               	 // Day numbers are whole UTC days since the epoch (millis / 86,400,000). Example:
               	 // first open on day 19000 and now on day 19002 gives (19002 - 19000) + 1 = 3. A
               	 // clock set earlier than the first open gives 1.
               	 day_index = (int)((nowTime /( 86400*1000)) - (firstOpenTime/(86400000)) + 1);
                }
               
                //check if is week_index and month_index and year_index track.
                
                _trackWeekMonthYearData(applicationContext, appDisplayName, channel, firstOpenTime, lastOpenTime, nowTime);
                
            
                 // Both timestamps fall on the same UTC day number.
                 if((nowTime/(86400000)) ==  (lastOpenTime/(86400000))) {//the same day.
                	 //open index ++ 
                	 //today Index ++
                	 todayIndex = todayIndex + 1;
                	 // Equality, not >=, so the event fires on exactly the third open of a day.
                	 if(todayIndex == ACTIVE_USER_OPEN_COUNT) {
                		 _activeTrack(applicationContext, appDisplayName);
                	 }
                	 
                 }else {       //Not the same day.
                	 
                	 // The first open of a new day restarts the daily count.
                	 todayIndex = 1;//new day.
                	 //current + over
                	 _currentTrack(applicationContext, appDisplayName);
                	 
                	 int lastDay = 0;
                	 if(nowTime < lastOpenTime)  {
                		 lastDay = 1;
                	 } else {
                		 // Counts both end days. Opening on the next day gives 2. Last open on day
                		 // 100 and now on day 113 gives 14, which reaches RETURN_USER_INTERVAL and
                		 // sends the return event.
                		 lastDay = (int)((nowTime /( 86400000)) - (lastOpenTime/(86400000)) + 1);                	 
                	 }
                    
                     if( lastDay >= RETURN_USER_INTERVAL) {
                    	 //return for after 2 week to start new session.
                    	 _returnTrack(applicationContext, appDisplayName);
                     }
                 }
                 // Sent on every launch after the first, with the updated counts.
                 _sessionTrack(applicationContext, appDisplayName, openIndex, todayIndex);
                 // first_open is rewritten with its unchanged value, which also copies it to the
                 // properties store when storage is writable.
                 _setValue(first_open, firstOpenString);
                 _setValue(last_open, String.valueOf(nowTime));
                 _setValue(open_index, String.valueOf(openIndex));
                 _setValue(today_index, String.valueOf(todayIndex));
                 // Copies an existing city value the same way. A missing city is left unset.
                 String last_city_value = _getValue(last_city); 
                 if(last_city_value != null) {
                	 _setValue(last_city, last_city_value);
                 }
            }
            
           // Persists the properties store after all the writes above.
           _save();

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Year and month come from Calendar in the default time zone. The week counts use UTC day
	 * numbers like day_index.
	 */
	private void _trackWeekMonthYearData(Context applicationContext,
			String appDisplayName, String channel, Long firstOpenTime,
			Long lastOpenTime, Long nowTime) {


		Calendar firstOpenCal = Calendar.getInstance();
		firstOpenCal.setTimeInMillis(firstOpenTime);
		Calendar lastOpenCal = Calendar.getInstance();
		lastOpenCal.setTimeInMillis(lastOpenTime);
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTimeInMillis(nowTime);
		
		Integer firstOpenYear = firstOpenCal.get(Calendar.YEAR);
		Integer lastOpenYear = lastOpenCal.get(Calendar.YEAR);
		Integer nowYear = nowCal.get(Calendar.YEAR);
		
		Integer firstOpenMonth = firstOpenCal.get(Calendar.MONTH);
		Integer lastOpenMonth = lastOpenCal.get(Calendar.MONTH);
		Integer nowMonth = nowCal.get(Calendar.MONTH);
		
		int deltaYear = nowYear - lastOpenYear;
		// Example: first open in 2022 and now in 2024 gives year_index 3.
		year_index = nowYear - firstOpenYear + 1;
		
		// Counts calendar-month changes since the last open. Example: last open in November 2023
		// (MONTH 10) and now in February 2024 (MONTH 1) gives 1*12 + (1 - 10) = 3.
		int deltaMonth = deltaYear * 12 + (nowMonth - lastOpenMonth);
		month_index = (nowYear - firstOpenYear)*12 + (nowMonth - firstOpenMonth) + 1;
		
		// Whole weeks elapsed since the start of the week of the last / first open.
        int weeksSinceLastOpen = (int) (nowTime/(86400000) - (lastOpenTime/(86400000) - (lastOpenCal.get(Calendar.DAY_OF_WEEK) - 1))) /7;
		// Subtracting DAY_OF_WEEK - 1 moves the reference back to that week's Sunday (SUNDAY is
		// 1). Example: a last open on a Wednesday (4) at day 100 gives reference day 97. Now on
		// day 104 gives 7/7 = 1, so a week event is sent; day 103 gives 6/7 = 0.
		int weeksSinceFirstOpen = (int) (nowTime/(86400000) - (firstOpenTime/(86400000) - (firstOpenCal.get(Calendar.DAY_OF_WEEK) - 1))) /7;
		
		// Week 1 is the week that holds the first open.
		week_index = weeksSinceFirstOpen + 1; 
		
		
		boolean isUpgrade = false;
		
		String trackSDKVer = _getValue(track_sdk_version);
		// A missing version key means the stored data predates it, since _newUserTrack writes it
		// for new users. All three period events are then sent once and the key is stored.
		if(trackSDKVer == null) {
			isUpgrade = true;
			_setValue(track_sdk_version, DSTRACKVERSION_STRING);
			_save();
		}
		
		if(isUpgrade) {
			
			_yearTrack(applicationContext, appDisplayName);
			_monthTrack(applicationContext, appDisplayName);
			_weekTrack(applicationContext, appDisplayName);
			
		} else {
			
			// On later launches each period event is sent only when its period has changed since
			// the last open.
			if(deltaYear != 0) {
				_yearTrack(applicationContext, appDisplayName);
			}
			if(deltaMonth != 0) {
				_monthTrack(applicationContext, appDisplayName);
			}
			if(weeksSinceLastOpen != 0) {
				_weekTrack(applicationContext, appDisplayName);
			}
		}
	}

	/**
	 * The new-user event is not added to history (addHistory false). It also stores the initial
	 * counters the later launches read.
	 */
	private void _newUserTrack(Context applicationContext,
			String appDisplayName) {
		String eventParams = appDisplayName.concat("_new").concat(":")
		 .concat("uuid=").concat(shortUUID).concat(",")
		 .concat("device_model=").concat(newURLEncodeString(newModelString)).concat(",")
		 .concat("os_ver=").concat(newURLEncodeString(versionString)).concat(",")
		 .concat("display=").concat(newURLEncodeString(displayString));
		 
		 _trackEvent(eventParams, false);
		
		 //Update the preference to record the timestamp when first open.
        long nowTime = System.currentTimeMillis();
        // Timestamps are stored as decimal strings and parsed back with Long.valueOf.
        String timeStr = String.format("%d", nowTime);
       
        String openIndex = "1";
        String todayIndex = "1";
        //first Open Time
        _setValue(first_open, timeStr);
        _setValue(last_open, timeStr);
        _setValue(open_index, openIndex);
        //every day the first time to open the app.
        _setValue(today_index, todayIndex);
        // Storing the version here keeps _trackWeekMonthYearData from treating this install's next
        // launch as an upgrade.
        _setValue(track_sdk_version, DSTRACKVERSION_STRING);
	}


	/**
	 * The open_index and today_index parameters shadow the key fields of the same names, so inside
	 * this method they are counts, not keys.
	 */
	private void _sessionTrack(Context applicationContext, String appDisplayName, Integer open_index, Integer today_index) {
        String sessionId = appDisplayName.concat("_session");
        String cityString = _getValue(last_city);
        
		String sessionParams = sessionId.concat(":")
			 .concat("open_index=").concat(String.valueOf(open_index)).concat(",")
			 .concat("today_index=").concat(String.valueOf(today_index)).concat(",")
			 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
			 .concat("uuid=").concat(shortUUID).concat(",")
			 .concat("network=").concat(newURLEncodeString(networkTypeString));
        // City is added only when a value has been stored.
        if(cityString != null) {
        	 sessionParams = sessionParams.concat(",")
					 .concat("city=").concat(newURLEncodeString(cityString));
        }
		_trackEvent(sessionParams, false);
		
		
	}


	/**
	 * Daily event that reports the day, week and month indexes, plus version and identifiers.
	 */
	private void _currentTrack(Context applicationContext,
			String appDisplayName) {
		String currentId = appDisplayName.concat("_current");
		String currentParams = currentId.concat(":")
		 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
		 .concat("week_index=").concat(String.valueOf(week_index)).concat(",")
		 .concat("month_index=").concat(String.valueOf(month_index));
		
		String cityString = _getValue(last_city);
		if(cityString != null) {
			currentParams = currentParams.concat(",")
					 .concat("city=").concat(newURLEncodeString(cityString));
		}
		
		
		if(version_nameString != null) {
			currentParams = currentParams.concat(",")
					 .concat("ver=").concat(newURLEncodeString(version_nameString));		
		}
		// The combined device UUID and short id are encoded as one value, so the ':' between them
		// does not reach the payload raw.
		currentParams = currentParams.concat(",")
				 .concat("long_uuid=").concat(newURLEncodeString(getUUID(applicationContext).concat(":").concat(shortUUID))).concat(",")
				 .concat("uuid=").concat(shortUUID);
		
		_trackEvent(currentParams, false);
		
	}


	/**
	 * Sent only from the same-day branch of _initAppTrack.
	 */
	private void _activeTrack(Context applicationContext,
			String appDisplayName) {
		String activeId = appDisplayName.concat("_active");
		String activeParams = activeId.concat(":")
				 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
				 .concat("uuid=").concat(shortUUID);
		
		_trackEvent(activeParams, false);	
	}


	/**
	 * Sent when at least RETURN_USER_INTERVAL counted days have passed since the last open.
	 */
	private void _returnTrack(Context applicationContext,
			String appDisplayName) {
		
		String returnId = appDisplayName.concat("_return");
		String returnParams = returnId.concat(":")
				 .concat("uuid=").concat(shortUUID);
		
		_trackEvent(returnParams, false);
	}
	   

    /**
     * Reports week_index as computed for the current launch.
     */
    private void _weekTrack(Context applicationContext, String appDisplayName) {
		
		String weekId = appDisplayName.concat("_week");
		String weekParams = weekId.concat(":")
				 .concat("week_index=").concat(String.valueOf(week_index)).concat(",")
				 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
				 .concat("uuid=").concat(shortUUID);
		
		_trackEvent(weekParams, false);
	}


	/**
	 * Reports month_index as computed for the current launch.
	 */
	private void _monthTrack(Context applicationContext, String appDisplayName) {
		
		String monthId = appDisplayName.concat("_month");
		String monthParams =  monthId.concat(":")
				 .concat("month_index=").concat(String.valueOf(month_index)).concat(",")
				 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
				 .concat("uuid=").concat(shortUUID);
		
		_trackEvent(monthParams, false);
	}


	/**
	 * Reports year_index as computed for the current launch.
	 */
	private void _yearTrack(Context applicationContext, String appDisplayName) {
		String yearId = appDisplayName.concat("_year");
		String yearParams =  yearId.concat(":")
				 .concat("year_index=").concat(String.valueOf(year_index)).concat(",")
				 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
				 .concat("uuid=").concat(shortUUID);
		_trackEvent(yearParams, false);
	}


	/**
	 * Builds the last-open key locally from appDisplayName, so it does not depend on the key
	 * fields that init sets.
	 */
	private void _endAppTrack(Context applicationContext,
            String appDisplayName) {
		   if(applicationContext == null) {
				return;
			}
			if(appDisplayName == null) {
				return;
			}
			if(prefernecces == null) {
				prefernecces = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			}
			
			 //Defined control ID.
			canReadWriteSDCard = canReadWriteSDCard(applicationContext);
			String appEndId = appDisplayName.concat("_end");
			String last_open = appDisplayName.concat("_last_open"); 
			long interval = 0;
	        
			try {
				String lastOpenString = _getValue(last_open);
				long lastOpenTime = Long.valueOf(lastOpenString);
				long nowTime = System.currentTimeMillis();
				// Rounds elapsed seconds up to the next multiple of 15. Example: 40 s gives (40/15
				// + 1)*15 = 45, and exactly 30 s also gives 45. A missing or invalid stored time
				// leaves 0.
				interval = (((nowTime - lastOpenTime) /1000)/15 + 1) *15;
				} catch ( Exception e) {
					
				}
			// The e_path value is taken before this event is queued, and the end event is not
			// added to history.
			String endParams =  appEndId.concat(":")
					 .concat("interval=").concat(String.valueOf(interval)).concat(",")
					 .concat("total_event=").concat(String.valueOf(_totalEventCount)).concat(",")
					 .concat("e_path=").concat(getHistoryString()).concat(",")
					 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
					 .concat("uuid=").concat(shortUUID);
			try {
			_trackEvent(endParams, false);
			} catch(Exception e) {
				e.printStackTrace();
			}
	}
	
	
	/**
	 * The coin name becomes the event name, and the amount is URL-encoded.
	 */
	private void _trackPayment(String payCoinName, String number) {
		String payId = payCoinName.concat("_pay");
		String payParams =  payId.concat(":")
				 .concat("amount=").concat(newURLEncodeString(number)).concat(",")
				 .concat("e_path=").concat(getHistoryString()).concat(",")
				 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
				 .concat("uuid=").concat(shortUUID);
		
		
		_trackEvent(payParams, true);
	}
	
	/*
	 * All of eventName for params are utf8.
	 */
	
	private void _trackEvent(String eventName, HashMap<String, String> params) {
		 try {
			
			
			// With no parameters the event goes through the parameterless form, so its fields
			// match.
			if((params == null)||(params.isEmpty())) {
				_trackEvent(eventName);
				return;
			}
			
			// Keys and values are encoded so that '=', ',' or ':' inside them cannot split the
			// format. The order follows the HashMap's iteration order.
			Iterator iterator = params.entrySet().iterator();
 
			List eventParams = new ArrayList();
			
			while (iterator.hasNext()) {
			Map.Entry<String, String> _outerArgsEntry = (Map.Entry<String, String>)iterator.next();
			String keyString = newURLEncodeString(_outerArgsEntry.getKey());
			String valueString = newURLEncodeString(_outerArgsEntry.getValue());
			eventParams.add(keyString.concat("=").concat(valueString));
			}
			// The standard fields always come after the custom ones.
			eventParams.add("e_path=".concat(getHistoryString()));
			eventParams.add("day_index=".concat(String.valueOf(day_index)));
			eventParams.add("uuid=".concat(shortUUID));
			 
			String paramString = join(eventParams, ",");
			String _eventId = eventName.concat(":").concat(paramString);
			
			// Added to history, so later events show this name in their e_path.
			_trackEvent(_eventId, true);
			
		 } catch(Exception e) {
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Adds only the standard fields, with an empty-looking name list if the name is the only
	 * content.
	 */
	private void _trackEvent(String eventName) {
		String sendString = eventName.concat(":")
				 .concat("e_path=").concat(getHistoryString()).concat(",")
				 .concat("day_index=").concat(String.valueOf(day_index)).concat(",")
				 .concat("uuid=").concat(shortUUID);
		
		_trackEvent(sendString, true);
	}
	
	
	
	
    /**
     * Every event path ends here. The string must already have the "name:params" form.
     */
    private void _trackEvent(String string, Boolean addHistory) 
    {
        try 
        {
        	
        	String now_event_id = string;
        	// Channel and version are appended to every event, whichever path built it.
        	now_event_id = now_event_id.concat(",").concat(channelString);
        	if(version_nameString != null) {
        		now_event_id = now_event_id.concat(",").concat("ver=").concat(newURLEncodeString(version_nameString));
        	}
        	try {
        		// The result is discarded, and an exception does not stop the event from being
        		// queued.
        		_getValue("last_city"); 
        	} catch(Exception e) {
        		e.printStackTrace();
        	}

            Log.i("System.track",now_event_id);
            
            // Keep track on event sequence.
            synchronized (_eventList) {
                // Queued under the same lock that postData uses to drain the list.
                _eventList.add(now_event_id);
            }
            
            // Only the part before the first ':' goes into history.
            if(addHistory) {
            	_addEventKey(now_event_id);
            }
            
            // Debounce: with a 1000 ms delay and events at 0, 300 and 600 ms, each event cancels
            // the previous task, so one upload at about 1600 ms carries all three.
            if(task != null) {
   	         task.cancel();
   	        }
   	        task = new myTask();
   	        timer.schedule(task, _delay);

        }catch (Exception e) {
        	
        	Log.w("System.track","Error in post data.");
        }
    }

    
    
    private void _addEventKey(String string) {
    	if( (string == null) || (string.length() == 0) ) {
    		 	return;
    	}
    	    // Trims before adding, so the list stays within MAX_EVENT_HISTORY_COUNT.
    	    while (_eventHistory.size() >= MAX_EVENT_HISTORY_COUNT) {
    	        _eventHistory.remove(0);
    	    }
    	    // The sentinel "start" leads an empty history.
    	    if(_eventHistory.size() == 0) {
    	    	_eventHistory.add("start");
    	    	
    	    }
    	    String[] keys = string.split(":");
    	    if(keys.length > 0) {
    	    	String firstObject = _eventHistory.get(_eventHistory.size() - 1);
    	    	// Consecutive repeats collapse. Example: events a, a, b give start/a/b and add 2
    	    	// to the count.
    	    	if(!firstObject.equals(keys[0])) {
    	    		_eventHistory.add(keys[0]);
    	    		_totalEventCount = _totalEventCount + 1;
    	    	}
    	    	
    	    }
    	    
    }
    
    
    private String getHistoryString() {
		
    	if(_eventHistory.size() == 0) {
	    	_eventHistory.add("start");
    	}
		// Names are joined with '/' and the whole string is then encoded. Example: start/a becomes
		// "start%2Fa".
		String eventHistoryString = join(_eventHistory, "/");
		eventHistoryString = newURLEncodeString(eventHistoryString);
		return eventHistoryString;
		
	}
    
    
    
   
    
    private void _setDelayPostTime(long delayTime) {
    	// Negative values become 0, which schedules the upload at once.
    	_delay = Math.max(delayTime, 0);
    }
   
    /**
     * Runs on the Timer thread.
     */
    private void postData() {
    	
    	final String url = String.format("%s://%s/%s", CONTYPE_STRING, DOMAIN_STRING, POST_METHOD_STRING);
    	
        HttpEntityEnclosingRequestBase _postMethod = new HttpPost(url);
        List<NameValuePair> params= new ArrayList<NameValuePair>();  
        
        String _addString;
        synchronized (_eventList) {
            // Snapshot and clear happen under the lock. Events added during the request go to the
            // next batch, and the sent batch is not kept afterwards.
            _addString = join(_eventList, DEFAULT_JOIN_SEPARATOR);
            _eventList.clear();
        }
        // All queued events travel in one form field named "e".
        params.add(new BasicNameValuePair("e", _addString));
        


            HttpClient _HTTPClient = null;
            try {
				// Form encoding encodes the already URL-encoded pieces a second time.
				_postMethod.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				//Create client and post.
		        _HTTPClient = new DefaultHttpClient();
		        HttpResponse _response = _HTTPClient.execute(_postMethod);
		        // On success the body is printed. Otherwise the body is consumed so the connection
		        // is released.
		        if(_response.getStatusLine().getStatusCode() == 200){  
		        	String strResult = EntityUtils.toString(_response.getEntity());
		        	System.out.println(strResult);
		        } else {
		        	System.out.println ("error code: " + _response.getStatusLine().getStatusCode());
		        	if(_response.getEntity() != null) {
		        		_response.getEntity().consumeContent();
		        	}
		        }
			} catch (Exception e) {
				System.out.println(e.getMessage());
			} finally {
				if(_HTTPClient != null) {
					// Each upload uses a new client, which is shut down afterwards.
					_HTTPClient.getConnectionManager().shutdown();
				}
			}  
    }
    
    
    /**
     * One instance per queued event; only the last one scheduled survives the cancels.
     */
    private class myTask extends TimerTask {
		@Override
        public void run() {
        	try {
        		  // Exceptions are swallowed because an exception thrown out of a TimerTask kills
        		  // the Timer thread, and later schedule calls would then fail.
        		  postData();
        	} catch(Exception e) {
        		
        	}
        }
    }
    
    
    
   /*
    * 
    * Some helper function
    */
    
    
    private boolean canReadWriteSDCard(
    	 final Context _context
    	 ){

    	 // Writable only when the write permission is granted and external storage is mounted.
    	 boolean ret;

    	 if(!checkPermission(_context, "android.permission.WRITE_EXTERNAL_STORAGE")){

    	 ret = false;

    	 }else if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){

    	 ret = false;

    	 }else{

    	 ret = true;

    	 }

    	 return ret;

    	 }
    private boolean checkPermission(Context _context, String _permission){
    	 // Checks the permission against this app's own package.
    	 PackageManager pm = _context.getPackageManager();
    	 if(pm.checkPermission(_permission, _context.getPackageName()) != PackageManager.PERMISSION_GRANTED){
    	 return false;
    	 }else{
    	 return true;
    	 }
    	 }
    
    private String getDeviceModel() {
    	/* android.os.Build类中包含有各种设备信息,
		例如: 手机品牌 android系统版本号
 */
		String model ; 
		try {
		// Device model string from android.os.Build.
		model = Build.MODEL;	
		} catch (Exception e) {
		model = "Unknown";
		}
		return  model;

    }
    
    
    private String getDeviceBrand() {
    	/* android.os.Build类中包含有各种设备信息,
		例如: 手机品牌 android系统版本号
 */
		String brand;
		try {
			// Device brand string from android.os.Build.
			brand = Build.BRAND;
		}catch (Exception e) {
		brand = "Unknown";
		}
		return  brand;

    }
    
    private String getDeviceOSVersion() {
    	/* android.os.Build类中包含有各种设备信息,
		例如: 手机品牌 android系统版本号
 */
		String version;
		try {
			// OS release string from android.os.Build.
			version = Build.VERSION.RELEASE;
		}catch (Exception e) {
		version = "Unknown";
		}
		return version;
    
    }
    
    private String getDisplayMetrics(Context applicationContext) {
		try {
			WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm); //得到窗口的大小，在这里是width和height
			// Screen size in pixels, for example "1080x1920".
			String shap = dm.widthPixels + "x" + dm.heightPixels;
			return shap;
		}catch(Exception e)
			{
				e.printStackTrace();
				return "Unknown";
			}
		
    }
    
    private String getNetworkType(Context applicationContext){
		try {
		NetworkInfo networkInfo = ((ConnectivityManager) applicationContext
		.getSystemService(Context.CONNECTIVITY_SERVICE))
		.getActiveNetworkInfo();
		String strNetworkType = (networkInfo != null) ? networkInfo.getTypeName() : "";
		// Mobile networks report their subtype name, such as "LTE", and other networks report
		// their type name, such as "WIFI".
		return (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) ? networkInfo.getSubtypeName() : strNetworkType;
		} catch (Exception e) {
		e.printStackTrace();
		return "Unknown"; 
		}
		}
    
    
    private String getVersionName(Context applicationContext) {
   	 PackageManager packageManager = applicationContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
       	 packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
       	 e.printStackTrace();
        }
        String version = packageInfo.versionName;
        // A null version name is returned as "".
        return version == null ? "" : version;
    }
    
	
    /**
	 * Get the short random UUID for a device.
	 * Just a kind of random UUID for differential customers.
	 * This is a random alphanumeric string of the given length.
	 * 
	 */
	
	
		private String createShortUUID(Integer count) {
  // Create a new short device UUID.

	
			
			Random r = new Random();
			// Each character is drawn uniformly from 62 symbols.
			String CHAR_LIST = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
			StringBuilder _randomUUIDString = new StringBuilder();
			int i;
			for(i = 0; i < count; i++){
				_randomUUIDString.append(CHAR_LIST.charAt(r.nextInt(CHAR_LIST.length())));
			}
			
			String randomUUIDString = _randomUUIDString.toString();
			
			return randomUUIDString;
			
		}
		
		
	
		/**
		 * Get the unique Identifier UUID for the android device.
		 * This is generate with device id and SIM serial number and ANDROID_ID
		 * Activity must have READ_PHONE_STATE to get the Device ID 
		 *
		 * 
		 */
		private String getUUID(Context applicationContext) {
			try {
				final TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
		 
		 
				final String tmDevice, tmSerial, androidId;
				String deviceUuidString = "";
				// Without READ_PHONE_STATE the device and SIM parts come from empty strings, so
				// the UUID then varies only with ANDROID_ID.
				if(checkPermission(applicationContext,"android.permission.READ_PHONE_STATE"))
				{
					 // Concatenating with "" turns a null result into the text "null" instead of
					 // throwing.
					 tmDevice = "" + tm.getDeviceId();
			         tmSerial = "" + tm.getSimSerialNumber();
				} else {
				     tmDevice = "";
				     tmSerial = "";
				}
		 
				
				androidId = "" + Settings.Secure.getString(applicationContext.getContentResolver(), 
									Settings.Secure.ANDROID_ID);
				
				
				// The high 64 bits come from the ANDROID_ID hash. The low bits combine the
				// device-id hash shifted left 32 with the SIM-serial hash.
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
				deviceUuidString = deviceUuid.toString();			
				return deviceUuidString;
			
			}catch(Exception ex) {
				ex.printStackTrace();
				return "";
			}
		     
		}
    
	private String newURLEncodeString(String _utf8String) {
		try {
			// Uses form-style encoding, so spaces become '+'.
			_utf8String = URLEncoder.encode(_utf8String, "UTF-8");
			return _utf8String;
			} catch(Exception e) {
				e.printStackTrace();
				// URLEncoder throws on null, so a null input returns "".
				return  ((_utf8String == null)?"":_utf8String); 
			}  
	}
	
   /*
    * Helper function to join string.
    */
    private static String join(List<String> list, String separator) {
        // A null or empty list gives "".
        if (list == null || list.size() == 0) return "";
        if (separator == null) separator = DEFAULT_JOIN_SEPARATOR;

        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i != list.size() - 1) sb.append(separator);
        }
        return sb.toString();
    }

}
