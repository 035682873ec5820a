package com.ixlavik.zenvidex.api;

import android.app.Activity;

import com.zalrivio.lib.utils.LogUtil;

final class IdsZenvidexClosure47 implements Runnable {
	final Activity activity;

	IdsZenvidexClosure47(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		IdsZenvidexClosure47x1 o = new IdsZenvidexClosure47x1(this);
		try {
			IdsZenvidex.getUnifyLoginInterface().switchAccountUnify(activity, o);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

}
