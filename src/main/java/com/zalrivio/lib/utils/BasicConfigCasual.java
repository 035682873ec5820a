package com.zalrivio.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrivio.lib.internal.DialogCallbacks;

/**
 * @notes 提供一个读写配置文件的工具类。
 */
public class BasicConfigCasual implements DialogCallbacks{
    /** 配置文件名 */
    private static final String configFileName = "dgc_basic_config";
    /** 用于读取配置文件 */
    private static SharedPreferences preferences;
    /**
     * @notes 初始化配置文件工具类。
     * @param context application context
     * @return void
     */
    public static void init(Context context){
        preferences = context.getSharedPreferences(configFileName, Context.MODE_PRIVATE);
    }

    /**
     * @notes 向配置文件中存字符串.
     * @param key
     * @param value
     * @return void
     */
    public static void putString(String key,String value){
        preferences.edit().putString(key, value).commit();
    }

    /**
     * @notes 向配置文件中存布尔类型数据.
     * @param key
     * @param value
     * @return void
     */
    public static void putBoolean(String key,boolean value){
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * @notes 向配置文件中存整型数据.
     * @param key
     * @param value
     * @return void
     */
    public static void putInt(String key,int value){
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * @notes 向配置文件中存 浮点型数据.
     * @param key
     * @param value
     * @return void
     */
    public static void putFloat(String key,float value){
        preferences.edit().putFloat(key, value).commit();
    }

    /**
     * @notes 向配置文件中存 长整型数据.
     * @param key
     * @param value
     * @return void
     */
    public static void putLong(String key,long value){
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * @notes 从配置文件中读取 字符串.
     * @param key
     * @return 没找到返回null
     */
    public static String getString(final String key){
        return preferences.getString(key, null);
    }

    /**
     * @notes 从配置文件中读取 bool型.
     * @param key
     * @return 没找到返回false
     */
    public static boolean getBoolean(final String key){
        return preferences.getBoolean(key, false);
    }

    /**
     * @notes 从配置文件中读取 int型.
     * @param key
     * @return 没找到返回-1
     */
    public static int getInt(final String key){
        return preferences.getInt(key, -1);
    }

    /**
     * @notes 从配置文件中读取 float型.
     * @param key
     * @return 没找到返回-1
     */
    public static float getFloat(final String key){
        return preferences.getFloat(key, -1);
    }

    /**
     * @param key
     * @return 没找到返回-1
     */
    public static long getLong(final String key){
        return preferences.getLong(key, -1);
    }

    /**
     * @notes 对应key的配置项，如果已经存在了，就会被删除掉。
     * @param key
     * @return void
     */
    public static void remove(final String key){
        preferences.edit().remove(key).commit();
    }
}
