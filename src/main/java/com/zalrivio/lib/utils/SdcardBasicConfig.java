/*
 * Eagerly created singleton holding key/value settings from basic_config.properties under
 * AppConfig.sdcardPath, loaded once when the class initializes. Reads and writes touch only the
 * in-memory Properties. Changes reach the file only when commit rewrites it in full, while clear
 * empties both at once. If loading fails, the settings simply start empty.
 */
package com.zalrivio.lib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.DialogCallbacks;

public class SdcardBasicConfig implements DialogCallbacks{
    private static SdcardBasicConfig instance = new SdcardBasicConfig();

    public static SdcardBasicConfig newInstance(){
        return instance;
    }
    /**
     * 配置文件名
     */
    private static final String configFileName = "basic_config.properties";
    /**
     * 用于读取配置文件
     */
    private Properties properties;

    private SdcardBasicConfig(){
        // 加载配置文件
        try{
            // properties is created before the file is opened, so a missing or unreadable file
            // still leaves an empty map instead of null.
            properties = new Properties();
            File file = new File(AppConfig.sdcardPath + File.separator + configFileName);
            FileInputStream fis = new FileInputStream(file);
            try{
                properties.load(fis);
            }finally{
                fis.close();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(final String key) {
        try {
            // Returns null for an absent key.
            return properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public SdcardBasicConfig putString(final String key, final String value){
        try{
            // Properties rejects a null key or value with an exception, which is printed and
            // ignored, leaving any old entry in place.
            properties.setProperty(key, value);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Returning the singleton allows chained puts and removes before a final commit.
        return instance;
    }

    public SdcardBasicConfig remove(final String key){
        try{
            properties.remove(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return instance;
    }
    
    public void clear(){
        properties.clear();
        commit();
    }
    
    public void commit(){
        try{
            File file = new File(AppConfig.sdcardPath + File.separator + configFileName);
            // append false truncates the file, so the store replaces its whole content with the
            // current entries.
            FileOutputStream fos = new FileOutputStream(file, false);
            try{
                properties.store(fos, "");
            }finally{
                fos.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
