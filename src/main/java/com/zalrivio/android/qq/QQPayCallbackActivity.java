package com.zalrivio.android.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrino.hotfix.util.DebugLog;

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
			DebugLog.log("hotfix", "QQPayCallbackActivity onCreate");
			delegateClass = Class.forName(className);
			delegate = delegateClass.newInstance();
			Method method = delegateClass.getMethod("onCreate", Activity.class, Intent.class);
			method.invoke(delegate, this, getIntent());
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected  void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
		try {
			DebugLog.log("hotfix", "QQPayCallbackActivity onNewIntent");
			Method method = delegateClass.getMethod("onNewIntent", Activity.class, Intent.class);
			method.invoke(delegate, this, intent);
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
				e.printStackTrace();
			}
		}
	}
}
