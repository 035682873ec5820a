/*
 * Hands this activity's lifecycle to a class loaded by name at runtime. onCreate loads and
 * instantiates that class and reflectively calls its onCreate(Activity, Intent). onNewIntent
 * forwards the new intent to the same instance. Reflection failures are swallowed, and their stack
 * traces are printed only when AppConfig.debug is set.
 */
package com.zalrivio.android.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.utils.LogUtil;

import java.lang.reflect.Method;

public class QQPayCallbackActivity extends Activity {
	private String className = "com.zalrivio.android.qq.QQPayCallback";

	private Object delegate = null;
	Class<?>  delegateClass = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// forward the callback to the class loaded by name
		try {
			LogUtil.d("hotfix", "QQPayCallbackActivity onCreate");
			delegateClass = Class.forName(className);
			delegate = delegateClass.newInstance();
			Method method = delegateClass.getMethod("onCreate", Activity.class, Intent.class);
			method.invoke(delegate, this, getIntent());
		} catch (Exception e) {
			if (AppConfig.debug) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected  void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		try {
			LogUtil.d("hotfix", "QQPayCallbackActivity onNewIntent");
			// delegateClass is set only in onCreate, so if loading failed there it is still null
			// here. The resulting exception is caught below like any other failure.
			Method method = delegateClass.getMethod("onNewIntent", Activity.class, Intent.class);
			method.invoke(delegate, this, intent);
		} catch (Exception e) {
			if (AppConfig.debug) {
				e.printStackTrace();
			}
		}
	}
}
