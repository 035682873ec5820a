/*
 * Routes SDK calls from the host app to static methods of a class that is looked up by name at
 * call time, using Java reflection. These calls cover initialization, login, payment, account,
 * activity lifecycle and configuration. Most private static methods here follow the same steps:
 * log a tag through DebugLog, call HotfixLoader's ensureLoaded, resolve PLUGIN_CLASS with
 * Class.forName, find a public method by exact name and parameter types, and invoke it with a null
 * receiver. No Class or Method is cached, so every call repeats the lookup. Any Exception on the
 * way is swallowed, and its stack trace is printed only when DebugLog.isDebug() is true; the
 * caller then gets a default of null, false or an empty string.
 */
package com.c.skynet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrino.hotfix.util.DebugLog;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * The class is abstract, so it cannot be instantiated directly. Every method is private and
 * static, so without reflection only the constants and the nested interfaces can be reached from
 * outside.
 */
public abstract class SkynetBridge {

    static com.telrino.hotfix.loader.PluginClassLoaders pluginLoader;

    /**
     * Status values: 0 for success and -10 for failure.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_FAILED = -10;

    /**
     * Key strings sharing the talvetro_pay_ prefix, one for each payment attribute its constant
     * name describes.
     */
    public static final String SERVER_ID = "talvetro_pay_serverid";
    public static final String AMOUNT = "talvetro_pay_amount";
    public static final String MONETARY_UNIT = "talvetro_pay_monetary_unit";
    public static final String PRODUCT_NAME = "talvetro_pay_productName";
    public static final String PRODUCT_DES = "talvetro_pay_productDes";
    public static final String QUANTIFIER = "talvetro_pay_quantifier";
    public static final String EXTRA_INFO = "talvetro_pay_ExtraInfo";
    public static final String WAP_MONEY = "talvetro_pay_wapMoney";
    public static final String GOODS_ID = "talvetro_pay_goodsid";
    public static final String NOTIFY_URL = "talvetro_pay_notifyurl";
    public static final String RATE = "talvetro_pay_rate";
    public static final String COUNT = "talvetro_pay_count";

    public static final String PLUGIN_APK = "Online.apk";
    /**
     * Fully qualified name handed to every Class.forName call here. Class.forName(String) resolves
     * it through the class loader that defined SkynetBridge, so the class must be visible to that
     * loader. The first successful lookup also runs the class's static initializer.
     */
    public static final String PLUGIN_CLASS = "com.skynet.android.SkynetForPlugin";

    /**
     * Fields declared in an interface are implicitly public static final, so OPEN_ID through
     * LOGIN_CODE and FLAG_ONE through FLAG_SIX are constants even though some lack the modifiers.
     */
    public interface LoginListener {
        public String OPEN_ID = "open_id";
        public String SESSION_ID = "session_id";
        public String GAME_ID = "game_id";
        public String EXTRA_INFO_KEY = "extra_info";
        public String CHANNEL_INFO = "channel_info";
        public String LOGIN_CODE = "login_code";

        public static final int FLAG_ONE = 1;
        public static final int FLAG_TWO = 2;
        public static final int FLAG_THREE = 3;
        public static final int FLAG_FOUR = 4;
        public static final int FLAG_FIVE = 5;
        public static final int FLAG_SIX = 6;

        /**
         * 登陆成功回调
         */
        public abstract void onLoginSuccess();

        /**
         * 登陆失败回调
         */
        public abstract void onLoginFailure();
    }

    public interface InitListener {

        /**
         * 初始化成功回调
         */
        public abstract void onInitSuccess();

        /**
         * 初始化失败回调
         */
        public abstract void onInitFailure();
    }


    public interface ChargeCallback {
        public abstract void onSuccess();
        public abstract void onFailure();
    }

    /**
     * An ExtendedChargeCallback is a ChargeCallback, so it can be passed to any charge method
     * here. The plugin overload is still chosen by the declared ChargeCallback parameter type.
     */
    public interface ExtendedChargeCallback extends ChargeCallback {
        public abstract void onExtra();
    }

    public interface ExitListener {
        public abstract void onConfirm();
        public abstract void onCancel();
    }

    public interface QueryCallback {
        public abstract void onResult();
    }

    public interface SimpleCallback {
        public abstract void onDone();
    }

    public interface ActivationCallback {
        public abstract void onActivated();
        public abstract void onCancelled();
    }

    /**
     * getMethod matches parameter types by Class identity. The plugin's setLoginListener must
     * therefore declare exactly this LoginListener type, loaded by the same loader. A mismatch
     * raises NoSuchMethodException, which is swallowed, and the listener is not passed on.
     */
    private static void setLoginListener(LoginListener loginListener) {
        try {
        	DebugLog.log("hotfix", "setLoginListener");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
            Class cls = Class.forName(PLUGIN_CLASS);

            Method method = cls.getMethod("setLoginListener", new Class[]{LoginListener.class});

            // A null receiver works only while the target is static. If the plugin declared an
            // instance method, invoke would throw NullPointerException, which the catch below
            // absorbs.
            method.invoke(null, loginListener);
        }catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup-and-invoke sequence as setLoginListener, with InitListener as the exact
     * parameter type.
     */
    private static void setInitListener(InitListener initListener) {
    	try {
    	DebugLog.log("hotfix", "setInitListener");
    	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
    	Class cls = Class.forName(PLUGIN_CLASS);

    	Method method = cls.getMethod("setInitListener", new Class[]{InitListener.class});
    	
    	method.invoke(null, initListener);
    	}catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
	}

    /**
     * Unlike the other methods, it neither calls ensureLoaded nor catches anything. A class that
     * cannot be found reaches the caller as ClassNotFoundException.
     */
    private static Class loadPluginClass() throws ClassNotFoundException {
        return Class.forName(PLUGIN_CLASS);
    }

    /**
     * Instead of calling ensureLoaded, this sends an intent with action com.telrino.hotfix.INIT as
     * a broadcast through the activity, then looks up the class at once. sendBroadcast is
     * asynchronous, so a receiver of that broadcast is not guaranteed to have run before
     * Class.forName. A null activity makes sendBroadcast throw, and the plugin is not called.
     */
    private static void initialize(final Activity paramActivity, final InitializeCallback paramCallback) {
       
        try {
        	DebugLog.log("hotfix", "initialize");
        	paramActivity.sendBroadcast(new Intent("com.telrino.hotfix.INIT"));

            Class cls = Class.forName(PLUGIN_CLASS);

            // The plugin overload must take InitializeCallback rather than InitListener. getMethod
            // treats these as different types.
            Method method = cls.getMethod("initialize", new Class[]{Activity.class,InitializeCallback.class});

            method.invoke(null,paramActivity,paramCallback);

        }catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
	}

    /**
     * Generic dispatcher. The plugin's invokePluginMethod receives key as both of its String
     * arguments, plus the parameter types and the argument values. Its result is returned
     * unchanged, so a null can mean either a null result or a failure, and the two cannot be told
     * apart.
     */
    private static Object invokePluginMethod(final String key,Class<?>[] args,Object[] objs) {
        Object obj = null;
        try {
        	DebugLog.log("hotfix", "invokePluginMethod");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
        	Class cls = Class.forName(PLUGIN_CLASS);

        	Method method = cls.getMethod("invokePluginMethod", new Class[]{String.class,String.class,Class[].class,Object[].class});

        	// invoke receives four values, so the args and objs arrays each stay a single argument
        	// and are not spread as varargs.
        	obj = method.invoke(null,key,key,args,objs);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
		return obj;
	}

    /**
     * Returns false on any failure. The cast unboxes the result: a null from the plugin throws
     * NullPointerException and a non-Boolean throws ClassCastException. Both are caught, so false
     * also covers those cases.
     */
    private static boolean isNeedChangeAccountButton() {
    	boolean result = false;
    	
		try {
			DebugLog.log("hotfix", "isNeedChangeAccountButton");
	    	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
    		 Class cls = Class.forName(PLUGIN_CLASS);
         	
            Method method = cls.getMethod("isNeedChangeAccountButton", new Class[]{});
            
            result = (Boolean) method.invoke(null);
            
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
		return result;
    }

    /**
     * Same false default and unboxing behaviour as isNeedChangeAccountButton, applied to a
     * different plugin query.
     */
    private static boolean isNeedEnterGameCenterButton() {
    	boolean result = false;
    	try {
    		DebugLog.log("hotfix", "isNeedEnterGameCenterButton");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
    		 Class cls = Class.forName(PLUGIN_CLASS);
         	
            Method method = cls.getMethod("isNeedEnterGameCenterButton", new Class[]{});
            
            result = (Boolean) method.invoke(null);
            
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
    	return result;
	}

    /**
     * Forwards the activity reference as is; the plugin method must be static and take exactly one
     * Activity.
     */
    private static void setCurrentActivity(Activity paramActivity) {
    	try {
    		DebugLog.log("hotfix", "setCurrentActivity");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
    		Class cls = Class.forName(PLUGIN_CLASS);
         	
            Method method = cls.getMethod("setCurrentActivity", new Class[]{Activity.class});
            
            method.invoke(null,paramActivity);
            
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * The string is forwarded unchanged, null included, alongside the activity.
     */
    private static void showLoginView(final Activity paramActivity, final String paramString){
        
    	try {
    		DebugLog.log("hotfix", "showLoginView");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
    		Class cls = Class.forName(PLUGIN_CLASS);
         	
            Method method = cls.getMethod("showLoginView", new Class[]{Activity.class,String.class});
            
            method.invoke(null,paramActivity,paramString);
            
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Resolves the five-parameter plugin overload (String, String, float, String, ChargeCallback)
     * and fills the float slot with the fixed value -1.0f. That value is boxed to Float for invoke
     * and unboxed back to float for the plugin.
     */
    private static void showChargePage(final String serverId, final String amount, final String notifyUrl, final ChargeCallback chargeCallback) {
        try {
            DebugLog.log("hotfix", "showChargePage");
            com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
            Class cls = Class.forName(PLUGIN_CLASS);
            Method method;
            method = cls.getMethod("showChargePage", new Class[] {String.class, String.class, float.class, String.class, ChargeCallback.class});
            method.invoke(null, serverId, amount, -1.0f, notifyUrl, chargeCallback);
        }  catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }
    
	/**
	 * Logs under the same showChargePage tag as the other charge variants, so log lines cannot
	 * tell them apart. This overload is chosen by its (Activity, Map, ChargeCallback) parameter
	 * list, and the map reference is passed on as given.
	 */
	private static void showChargePageWithMap(final Activity paramActivity, Map<Object, Object> params, final ChargeCallback chargeCallback) {
    	
		try {
			DebugLog.log("hotfix", "showChargePage");
			com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
			Method method = cls.getMethod("showChargePage", new Class[]{Activity.class , Map.class ,  ChargeCallback.class});
	        method.invoke(null, paramActivity, params, chargeCallback );
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Targets the same five-parameter plugin overload as showChargePage and sends the same fixed
     * -1.0f in the float position.
     */
    @Deprecated
    private static void showChargePageLegacy(final String serverId, final String amount, final float rate,final String notifyUrl, final ChargeCallback chargeCallback) {
        try {
        	DebugLog.log("hotfix", "showChargePage");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
        	Class cls = Class.forName(PLUGIN_CLASS);

        	Method method;
            method = cls.getMethod("showChargePage", new Class[] {String.class, String.class, float.class,String.class, ChargeCallback.class});
            method.invoke(null, serverId, amount, -1.0f, notifyUrl, chargeCallback);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * amount comes first here. For example, 6.0f is boxed to Float for invoke and unboxed into the
     * plugin's float parameter. Only an exact float parameter matches; a plugin that declared
     * Float or double would not be found.
     */
    private static void showLedouChargePage(final float amount, String productId, String productName, String notifyUrl, ChargeCallback chargeCallback) {
        try {
            DebugLog.log("hotfix", "showLedouChargePage");
            com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
            Class cls = Class.forName(PLUGIN_CLASS);
            Method method;
            method = cls.getMethod("showLedouChargePage", new Class[] {float.class, String.class, String.class, String.class, ChargeCallback.class});
            method.invoke(null, amount, productId, productName, notifyUrl, chargeCallback);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Argument order must mirror the six-entry parameter array, with price second as a float; a
     * swap either fails the lookup or invokes with mismatched values.
     */
    private static void purchaseProduct(String goodsId, float price, String productName, String productDes, String notifyUrl, ChargeCallback chargeCallback) {
        try {
            DebugLog.log("hotfix", "purchaseProduct");
            com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
            Class cls = Class.forName(PLUGIN_CLASS);
            Method method;
            method = cls.getMethod("purchaseProduct", new Class[] {String.class, float.class, String.class, String.class, String.class, ChargeCallback.class});
            method.invoke(null, goodsId, price, productName, productDes, notifyUrl, chargeCallback);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The plugin method is looked up under the spelling setCharegeOnce, as it stands. getMethod
     * needs an exact name match, so changing the spelling on only one side makes every call fail
     * silently.
     */
    private static void setChargeOnce(boolean chargeOnce) {
        try {
            DebugLog.log("hotfix", "setCharegeOnce");
            com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
            Class cls = Class.forName(PLUGIN_CLASS);
            Method method;
            method = cls.getMethod("setCharegeOnce", new Class[]{boolean.class});
            method.invoke(null, chargeOnce);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Takes a Context rather than an Activity, matching a plugin parameter declared as Context
     * exactly.
     */
    private static void logout(final Context context) {
    	try {
    		DebugLog.log("hotfix", "logout");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
    		Class cls = Class.forName(PLUGIN_CLASS);
    	 	
	        Method method = cls.getMethod("logout", new Class[]{Context.class});
	        
	        method.invoke(null,context);
	        
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Starts from an empty string, which is returned only if the lookup or the invocation fails. A
     * null from the plugin passes the String cast and replaces it, so callers may receive null, an
     * empty string or an id.
     */
    private static String getUserId() {
    	String userId = "";
    	try {
    		DebugLog.log("hotfix", "getUserId");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
    		Class cls = Class.forName(PLUGIN_CLASS);
    	 	
	        Method method = cls.getMethod("getUserId", new Class[]{});
	        
	        userId = (String) method.invoke(null);
	        
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
		return userId;
	}

    /**
     * Forwards a Context and a SimpleCallback; the callback is handed to the plugin and not
     * invoked here.
     */
    private static void showDashboard(final Context paramContext, final SimpleCallback callback) {
		try {
			DebugLog.log("hotfix", "showDashboard");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("showDashboard", new Class[]{Context.class,SimpleCallback.class});
	        method.invoke(null,paramContext,callback);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * The plugin's exit is overloaded. The ExitListener parameter type selects this version, while
     * exitLegacy selects the one taking SimpleCallback.
     */
    private static void exit(final Activity paramActivity, final ExitListener exitListener) {
		try {
			DebugLog.log("hotfix", "exit");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("exit", new Class[]{Activity.class,ExitListener.class});
	        method.invoke(null,paramActivity,exitListener);
				
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Same plugin method name as exit, resolved through the SimpleCallback overload instead.
     */
    @Deprecated
	private static void exitLegacy(final Activity paramActivity,final SimpleCallback callback) {
		try {
			DebugLog.log("hotfix", "exit");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("exit", new Class[]{Activity.class,SimpleCallback.class});
	        method.invoke(null,paramActivity,callback);
				
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Asks the plugin about the given method name. It returns false on failure and on a null or
     * non-Boolean result, as isNeedChangeAccountButton does.
     */
    private static boolean isNeedAchieveMethod(final String methodName) {
		 	boolean temp = false;
		 try {
				DebugLog.log("hotfix", "isNeedAchieveMethod");
	        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
				Class cls = Class.forName(PLUGIN_CLASS);
		        Method method = cls.getMethod("isNeedAchieveMethod",new Class[]{String.class});
		        temp = (Boolean) method.invoke(null, methodName);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
		return temp;
	}

    /**
     * Skips ensureLoaded, so the lookup depends only on what Class.forName can already resolve
     * when this runs.
     */
    private static void setGamePauseHandler(Activity activity, final SimpleCallback callback) {
    	try {
			DebugLog.log("hotfix", "setGamePauseHandler");
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("setGamePauseHandler", new Class[]{Activity.class,SimpleCallback.class});
	        method.invoke(null,activity,callback);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Resolves the plugin's showPausePage with the same (Activity, SimpleCallback) parameter list
     * as setGamePauseHandler.
     */
    @Deprecated
    private static void showPausePage(Activity activity, final SimpleCallback callback) {
    	try {
			DebugLog.log("hotfix", "showPausePage");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
			Method method = cls.getMethod("showPausePage", new Class[]{Activity.class,SimpleCallback.class});
	        method.invoke(null,activity,callback);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Paired with dismissFloatView; both resolve a single-Activity overload and pass the same
     * activity reference through.
     */
    private static void showFloatView(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "showFloatView");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("showFloatView", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Counterpart to showFloatView, with the same lookup pattern and the same silent failure.
     */
    private static void dismissFloatView(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "dismissFloatView");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("dismissFloatView", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Forwards the activity under a separate plugin method name from setCurrentActivity.
     */
    private static void setApiCurrentContext(Activity activity) {
    	try {
			DebugLog.log("hotfix", "setApiCurrentContext");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("setApiCurrentContext", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    // the string argument is not forwarded; the plugin always receives null
    private static void changeAccount(final Activity paramActivity,final String extra) {
    	try {
			DebugLog.log("hotfix", "changeAccount");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("changeAccount", new Class[]{Activity.class,String.class});
	        method.invoke(null,paramActivity,null);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Resolves the same (Activity, String) overload as changeAccount and sends null in the String
     * slot, just as changeAccount does.
     */
    @Deprecated
    private static void changeAccountLegacy(final Activity paramActivity) {
    	try {
			DebugLog.log("hotfix", "changeAccount");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("changeAccount", new Class[]{Activity.class,String.class});
	        method.invoke(null,paramActivity,null);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * The lifecycle forwarders from here on re-run the full reflective lookup on every callback,
     * because no Method is kept. The Bundle is null when an activity is first created and is
     * passed through unchanged.
     */
    private static void onCreate(final Activity paramActivity, final Bundle paramBundle) {
    	try {
			DebugLog.log("hotfix", "onCreate");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onCreate", new Class[]{Activity.class,Bundle.class});
	        method.invoke(null,paramActivity,paramBundle);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Takes no arguments; the plugin method is resolved with an empty parameter array under the
     * name userLoginSuccessed, as it stands.
     */
    private static void userLoginSuccessed() {
    	try {
			DebugLog.log("hotfix", "userLoginSuccessed");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("userLoginSuccessed", new Class[]{});
	        method.invoke(null);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Forwards only the activity; any identifiers the plugin binds are obtained on its side.
     */
    private static void pushBindUidAndUdid(final Activity paramActivity) {
    	try {
			DebugLog.log("hotfix", "pushBindUidAndUdid");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("pushBindUidAndUdid", new Class[]{Activity.class});
	        method.invoke(null,paramActivity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * No ensureLoaded call here, so PLUGIN_CLASS must already be resolvable. pathString is
     * forwarded as the second String argument.
     */
    private static void attachBaseContext(final Context paramContext ,final String pathString) {
    	try {
			DebugLog.log("hotfix", "attachBaseContext");
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("attachBaseContext", new Class[]{Context.class,String.class});
	        method.invoke(null,paramContext,pathString);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Also skips ensureLoaded and passes the Context straight to the plugin's
     * onApplicationCreate(Context).
     */
    private static void onApplicationCreate(Context context) {
        try {
            DebugLog.log("hotfix", "onApplicationCreate");
            Class cls = Class.forName(PLUGIN_CLASS);
            Method method = cls.getMethod("onApplicationCreate", new Class[]{Context.class});
            method.invoke(null, context);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bundle is passed by reference, so anything the plugin writes into it lands in the same
     * Bundle the caller holds.
     */
    private static void onSaveInstanceState(final Activity activity, final Bundle bundle) {
    	try {
			DebugLog.log("hotfix", "onSaveInstanceState");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onSaveInstanceState", new Class[]{Activity.class,Bundle.class});
	        method.invoke(null,activity,bundle);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Forwards the restart callback; like the other lifecycle methods, a failure is swallowed and
     * the activity continues unaware.
     */
    private static void onRestart(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "onRestart");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onRestart", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Single-Activity lifecycle forwarder, resolved by exact name and parameter type on each call.
     */
    private static void onStart(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "onStart");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onStart", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Runs on every resume, so the reflective lookup cost is paid each time the activity returns
     * to the foreground.
     */
    private static void onResume(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "onResume");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onResume", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Pause counterpart to onResume, with the same lookup and failure handling.
     */
    private static void onPause(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "onPause");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onPause",new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Stop forwarder; the plugin receives the same activity reference passed in.
     */
    private static void onStop(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "onStop");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onStop", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Forwards the back press only; nothing here consumes the event or reports whether the plugin
     * handled it.
     */
    private static void onBackPressed(final Activity activity) {
    	 try {
			 DebugLog.log("hotfix", "onBackPressed");
			 com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			 Class cls = Class.forName(PLUGIN_CLASS);
			 Method method = cls.getMethod("onBackPressed", new Class[]{Activity.class});
			 method.invoke(null,activity);
		}  catch (Exception e) {
			if (DebugLog.isDebug()) {
		          e.printStackTrace();
		     }
		}
	}

    /**
     * Destroy forwarder, looked up and invoked like the other lifecycle calls.
     */
    private static void onDestroy(final Activity activity) {
    	try {
			DebugLog.log("hotfix", "onDestroy");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onDestroy", new Class[]{Activity.class});
	        method.invoke(null,activity);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * requestCode and resultCode are boxed to Integer by invoke's varargs and unboxed into the
     * plugin's int parameters. data may be null and is forwarded unchanged.
     */
    private static void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
    	try {
			DebugLog.log("hotfix", "onActivityResult");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onActivityResult", new Class[]{Activity.class,int.class,int.class,Intent.class});
	        method.invoke(null,activity,requestCode,resultCode,data);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Resolves the three-parameter onActivityResult overload that has no Activity parameter.
     */
    @Deprecated
	private static void onActivityResultLegacy(final int requestCode, final int resultCode, final Intent data) {
		try {
			DebugLog.log("hotfix", "onActivityResult");
			com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onActivityResult", new Class[]{int.class,int.class,Intent.class});
	        method.invoke(null,requestCode,resultCode,data);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Forwards only the intent, without an activity, to the plugin's onNewIntent(Intent).
     */
    private static void onNewIntent(final Intent paramIntent) {
    	try {
			DebugLog.log("hotfix", "onNewIntent");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onNewIntent", new Class[]{Intent.class});
	        method.invoke(null,paramIntent);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * The parameter array is int, String[] and int[]. Because invoke receives three values, each
     * array is passed as one argument.
     */
    private static void onRequestPermissionsResult(final int i, String[] arrayOfString, int[] arrayOfInt) {
    	try {
			DebugLog.log("hotfix", "onRequestPermissionsResult");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("onRequestPermissionsResult", new Class[]{int.class,String[].class,int[].class});
	        method.invoke(null, i, arrayOfString,arrayOfInt);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Passes a Context to the plugin's releaseSdkResource; failures are swallowed like every other
     * call here.
     */
    private static void releaseSdkResource(Context context) {
    	try {
			DebugLog.log("hotfix", "releaseSdkResource");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("releaseSdkResource", new Class[]{Context.class});
	        method.invoke(null, context);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * The bundle reference is handed over as given.
     */
    private static void setExtraBundle(Bundle bundle) {
    	try {
			DebugLog.log("hotfix", "setExtraBundle");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("setExtraBundle", new Class[]{Bundle.class});
	        method.invoke(null, bundle);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Returns null on failure, which cannot be told apart from the plugin itself returning null.
     */
    private static Object getExtraObject() {
    	Object obj = null;
    	try {
			DebugLog.log("hotfix", "getExtraObject");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("getExtraObject", new Class[]{});
	        obj = method.invoke(null);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
    	return obj;
	}
    
    /**
     * Shares the (Activity, QueryCallback) parameter list with realNameRegister; only the plugin
     * method name differs.
     */
    private static void antiAddictionQuery(Activity activity,final QueryCallback queryCallback) {
    	try {
			DebugLog.log("hotfix", "antiAddictionQuery");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("antiAddictionQuery", new Class[]{Activity.class ,QueryCallback.class});
	        method.invoke(null, activity, queryCallback);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * Same shape as antiAddictionQuery, targeting the plugin's realNameRegister.
     */
    private static void realNameRegister(Activity activity,final QueryCallback queryCallback) {
    	try {
			DebugLog.log("hotfix", "realNameRegister");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("realNameRegister", new Class[]{Activity.class ,QueryCallback.class});
	        method.invoke(null, activity,queryCallback);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}
    
    /**
     * The parameter type is Object, so the plugin must declare an Object parameter exactly; a
     * narrower declared type would not be found by getMethod.
     */
    private static void setExtraObject(Object object){
    	try {
			DebugLog.log("hotfix", "setExtraObject");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("setExtraObject", new Class[]{Object.class});
	        method.invoke(null,object);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
    }
    
    /**
     * Returns an empty string on failure. A null from the plugin passes the String cast, so
     * callers can receive null as well.
     */
    private static String getSkynetConfig(Context context,String key){
    	String string = "";
    	try {
			DebugLog.log("hotfix", "getSkynetConfig");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("getSkynetConfig", new Class[]{Context.class ,String.class});
	        string = (String) method.invoke(null,context,key);
	        
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
    	
    	return string;
    }
    
    /**
     * Same empty-string default and null pass-through as getSkynetConfig, with no arguments.
     */
    private static  String getChannelId(){
    	String string = "";
    	try {
			DebugLog.log("hotfix", "getChannelId");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("getChannelId", new Class[]{});
	        string = (String) method.invoke(null);
	        
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
    	
    	return string;
    }
    
    /**
     * Passes key and value as two String arguments in that order.
     */
    private static void setSkynetCache(String key,String value){
    	try {
    		DebugLog.log("hotfix", "setSkynetCache");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("setSkynetCache", new Class[]{String.class ,String.class});
	        method.invoke(null, key,value);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
    }
    
    /**
     * Forwards the activity and the string as given, with no parsing or checks on data here.
     */
    private static void submitExtendData(Activity activity,String data) {
    	try {
    		DebugLog.log("hotfix", "submitExtendData");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("submitExtendData", new Class[]{Activity.class ,String.class});
	        method.invoke(null, activity,data);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
	}

    /**
     * Takes only a QueryCallback, with no activity, and hands it to the plugin.
     */
    private static void queryMyInfo(final QueryCallback queryCallback){
    	try {
    		DebugLog.log("hotfix", "queryMyInfo");
        	com.telrino.hotfix.loader.HotfixLoader.getInstance().ensureLoaded();
			Class cls = Class.forName(PLUGIN_CLASS);
	        Method method = cls.getMethod("queryMyInfo", new Class[]{QueryCallback.class });
	        method.invoke(null, queryCallback);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
		}
    }

    /**
     * Skips ensureLoaded. The plugin method is selected by its (Activity, ActivationCallback)
     * parameter list.
     */
    private static void showActivationView(Activity activity, final ActivationCallback callback) {
        try {
            DebugLog.log("hotfix", "showActivationView");
            Class cls = Class.forName(PLUGIN_CLASS);
            Method method = cls.getMethod("onApplicationCreate", new Class[]{Activity.class, ActivationCallback.class});
            method.invoke(null, activity, callback);
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
    }

    private static void noOp() {
    }
}
