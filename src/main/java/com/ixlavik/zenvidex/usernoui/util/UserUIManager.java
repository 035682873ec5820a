/*
 * Chooses the account UI implementation at runtime. Class names are read from a properties asset
 * and selected by layout type, then the class is built by reflection through its Activity
 * constructor, and the last instance created is kept. getInstance(AssetManager) must run before
 * the no-argument getInstance.
 */
package com.ixlavik.zenvidex.usernoui.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.usernoui.impl.UserUiInterface;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Properties;

public class UserUIManager {

	private static final String TAG = "UIManager";

	public final static int UI_LAYOUT_LAND_VERTICAL = 1; // 横屏竖版
	public final static int UI_LAYOUT_LAND_HORIZONTAL = 2; // 横屏横板

	private AssetManager mAssetManager;
	static UserUIManager instance;
	private UserUiInterface userInterface;

	private UserUIManager() {
	}

	/**
	 * Throws a RuntimeException until the AssetManager overload has created the instance.
	 */
	public static UserUIManager getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"invoke error! invoke getInstance(AssetManager assetManager) first! ");
		}
		return instance;
	}

	/**
	 * The first call fixes the AssetManager; later arguments are ignored.
	 */
	public static UserUIManager getInstance(AssetManager assetManager) {

		if (instance == null) {
			instance = new UserUIManager();
			instance.mAssetManager = assetManager;
		}

		return instance;

	}

	/**
	 * 获取用户页面对象
	 * 
	 * @param type
	 * @return
	 */
	public UserUiInterface getUserUiInstance(Activity activity, int type) {

		UserUiInterface userUiInstance = null;

		WeakReference<Activity> refer = new WeakReference<Activity>(activity);

		try {
			Properties properties = new Properties();
			InputStream in = mAssetManager.open("skynet/user/user_ui.txt");
			try {
				properties.load(in);
			} finally {
				in.close();
			}

			String clazz = null;
			// For any other type, clazz stays null, so Class.forName throws, the exception is
			// caught, and null is returned.
			switch (type) {
			case UI_LAYOUT_LAND_VERTICAL:
				clazz = properties.getProperty("vertical_class");
				break;

			case UI_LAYOUT_LAND_HORIZONTAL:

				clazz = properties.getProperty("horizontal_class");
				break;

			default:
				break;

			}

			Class<?> c = Class.forName(clazz);
			// The configured class must have a public constructor that takes an Activity.
			Constructor<?> constr = c.getConstructor(Activity.class);

			Activity activity2 = refer.get();
			if (activity2 != null) {
				userUiInstance = (UserUiInterface) constr
						.newInstance(activity2);
				// Updated only on success, so a failed lookup leaves the previous instance
				// current.
				this.userInterface = userUiInstance;
			}

		} catch (Exception e) {
			// Errors are logged only in debug builds; the caller just receives null.
			if (IdsZenvidexConfig.DEBUG_VERSION){
				Log.e(TAG, "find user ui error", e);
			}

		}

		return userUiInstance;
	}
	
	public UserUiInterface getCurrentUserInterface() {
		return this.userInterface;
	}
}
