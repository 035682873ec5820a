/*
 * Keeps a key-value store in memory, backed by an XML properties file at a fixed hidden path under
 * external storage. The constructor loads the file once. getValue and setValue work only on the
 * in-memory copy, and save writes the whole copy back, so changes persist only after save is
 * called. getInstance hands out one shared object, created on first use.
 */
package com.ixlavik.zenvidex.lib.eventstrack;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

public class DSPropertiesUtil {

    private static DSPropertiesUtil instance = null;

    private Properties props = null;

    /**
     * The path is computed once, when the class loads.
     */
    private final static String TMP_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/.sys_prefer/prefer.ds";

    public DSPropertiesUtil() {
        props = getProperties(TMP_FILE_PATH);
    }

    public static DSPropertiesUtil getInstance() {
        // Creates the object on the first call and returns that same object on every later call.
        return (instance == null) ? (instance = new DSPropertiesUtil()) : (instance);
    }

    public String getValue(String key) {
        return props.getProperty(key);
    }

    public void setValue(String key, String value) {
        // Changes memory only, so save must follow for the value to reach the file.
        props.setProperty(key, value);
    }

    public void save() {
        write(TMP_FILE_PATH, "utf-8");
    }

    private Properties getProperties(String path) {
        return getProperties(path, "utf-8");
    }

    //读取key~value配置文件
    private Properties getProperties(String path, String charset) {
        Properties properties = new Properties();
        try {
            File file = new File(path);
            File dir = new File(file.getParent());
            // Creates the parent folder and an empty file on a first run, so the stream below has
            // something to open.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileInputStream inputStream = new FileInputStream(file);
            try {
                properties.loadFromXML(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Any failure, such as an empty or malformed file, is printed and the set is still
            // returned, so the constructor never receives null.
            e.printStackTrace();
        } //end of try-catch
        return properties;
    }

    private Properties getProperties(InputStream stream) {
        if (stream == null) {
            // Returns null for a null stream, unlike the path-based loader.
            return null;
        } //end of if
        Properties properties = new Properties();
        try {
            properties.loadFromXML(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }

    //写配置文件
    private void write(String path, String charset) {
        try {
            FileOutputStream outputStream = new FileOutputStream(path);
            try {
                // Rewrites the file with every property held in memory and no header comment.
                props.storeToXML(outputStream, null);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }//end of try-catch
    }//end of write()

    //读取所有配置文件
    public HashMap readAll(String path, String charset) {
        HashMap map = new HashMap();
        // Copies each key and its current value into a new map.
        Enumeration names = this.props.propertyNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            map.put(name, props.getProperty(name));
        }//end of while
        return map;
    }//end of readAll()


}
