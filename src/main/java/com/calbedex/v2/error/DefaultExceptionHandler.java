/*
 * Installs a process-wide crash handler that sends a condensed report through
 * CrashFlowHandler.doCrash and then passes the exception on to the default handler that existed
 * before it. init must be called first, because it captures that previous handler; later calls do
 * nothing.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.os.Looper;

import com.calbedex.v2.handler.CrashFlowHandler;

public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static Thread.UncaughtExceptionHandler mPrevHandler;
	private Context ctx;
	private static boolean sHasInited;

	public DefaultExceptionHandler(Context ctx)
	{
		this.ctx = ctx;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		 ex.printStackTrace();
		 // 发出崩溃事件，主线程上另起线程发送并等待
		 if (Looper.myLooper() != Looper.getMainLooper())
		 {
			 sendCrashReport(ex);
		 
		 } else
		 {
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
		mPrevHandler.uncaughtException(thread,ex);

	}

	private void sendCrashReport(Throwable ex)
	{
		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append(ex.getMessage());

		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0;i < elements.length;i ++)
		{
			exceptionStr.append(";");
			exceptionStr.append(elements[i].toString());
		}

		String exception = exceptionStr.toString();

		// Message and stack frames are joined with ';' and cut to 500 characters.
		if (exception.length() > 500)
			exception = exception.substring(0, 500);

		CrashFlowHandler.doCrash(ctx, exception);
	}

	/**
	 * 初始化handler
	 */
	public static void init(Context ctx)
	{
		if (sHasInited){
			return;
		}
		sHasInited = true;
		mPrevHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(ctx));
	}
}
