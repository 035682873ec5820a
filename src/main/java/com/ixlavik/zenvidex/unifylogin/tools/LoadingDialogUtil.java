/*
 * Keeps at most one visible loading dialog by tracking every LoadingDialog it creates in a list.
 * Show and close are both posted to the main looper. This means the list is touched only on the
 * main thread, and calls from other threads run in the order they were posted.
 */
package com.ixlavik.zenvidex.unifylogin.tools;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.ixlavik.zenvidex.unifylogin.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class LoadingDialogUtil {

	private static LoadingDialogUtil instance = null;

	private List<Dialog> loadDialogs = new ArrayList<Dialog>();

	protected final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public static LoadingDialogUtil getInstance(){
		if(instance == null){
			instance = new LoadingDialogUtil();
		}
		return instance;
	}

	private LoadingDialogUtil(){

	}

	public void showLoadingBar(final Context context){
		if(context == null){
			return;
		}
		post(new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				// If any tracked dialog is still showing, no second one is created.
				for(Dialog d: loadDialogs){
					if(d!=null && d.isShowing()){
						return;
					}
				}
				Dialog pdDialog = new LoadingDialog(context);
				try{
					pdDialog.show();
				}catch (WindowManager.BadTokenException e)
				{

				}
				loadDialogs.add(pdDialog);
			}

		});

	}

	public void closeLoadingBar(){
		post(new Runnable() {
			@Override
			public void run() {
				for(Dialog d: loadDialogs){
					if(d.isShowing()){
						d.dismiss();
					}
				}
				// Clearing after the dismiss loop also drops dialogs that were never shown.
				loadDialogs.clear();
			}
		});
	}

	public void post(Runnable r) {
		mMainHandler.post(r);
	}
}
