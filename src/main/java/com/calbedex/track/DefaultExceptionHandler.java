/*
 * Installs a process-wide uncaught-exception hook. It reports a truncated stack trace as an error
 * event, then passes the crash on to the default handler that was installed before it. init must
 * run to capture that previous handler; later calls do nothing.
 */
package com.calbedex.track;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * define crash handler
 */
public class DefaultExceptionHandler implements
		Thread.UncaughtExceptionHandler {
	/**
	 * Handler that was the default before init; every crash is passed on to it after the report.
	 */
	private static Thread.UncaughtExceptionHandler mPrevHandler;
	private static boolean sHasInited = false;

	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		ex.printStackTrace();

		/**
		 * 针对主线程的异常做一下兼容，防止发送错误报告时卡在那里
		 */
		if (Looper.myLooper() != Looper.getMainLooper()) {
			sendCrashReport(ex);
		} else {
			final Throwable e = ex;
			new Thread() {
				@Override
				public void run() {
					sendCrashReport(e);
				}
			}.start();
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		mPrevHandler.uncaughtException(thread, ex);
	}

	private void sendCrashReport(Throwable paramThrowable) {
		// Builds the message followed by each frame, separated by ";". For example, message "boom"
		// with two frames gives "boom;<frame1>;<frame2>", and only the first 500 characters are
		// kept.
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append(paramThrowable.getMessage());
		StackTraceElement[] elements = paramThrowable.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(";");
			exceptionStr.append(elements[i].toString());
		}
		String exception = exceptionStr.toString();
		if (exception.length() > 500) // 限制上报错误串的长度
			exception = exception.substring(0, 500);
		Map<String, Object> maps = new HashMap<String, Object>();
		maps.put(DsDataMapKey.ERROR_MAY_KEY_DETAIL, exception);
		CalbeDexAPI.onErrorReportEvent(9010, maps);
	}

	public static void init(Context context) {
		if (sHasInited) {
			return;
		}
		sHasInited = true;

		// Captured before being replaced, so uncaughtException can chain to it.
		mPrevHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());
	}

}
