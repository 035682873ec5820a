/*
 * Loads text assets from the application package once and keeps them, along with key/value
 * settings parsed from them, in memory behind a single shared instance. Construction first parses
 * RSA_config.txt into RSA settings. It then reads ids_zenvidex_config.txt and tries three formats
 * in turn: Base64 chunks decrypted with the RSA public key, chunks decrypted with a DES key built
 * in a static block, and finally plain JSON. Every asset read goes through readFile, which caches
 * each file's text, including the empty result for a missing file. The getters return an empty
 * string rather than null for any absent file, plugin or key.
 */
package com.ixlavik.zenvidex.lib.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.apache.commons.codec.binary.Base64;
import com.ixlavik.zenvidex.lib.config.IdsZenvidexConfig;
import com.ixlavik.zenvidex.lib.utils.Des;
import com.zalrivio.lib.utils.RsaCrypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader for resources in assets of zenvidex sdk.
 *
 */
public class ResourceLoader {
    /**
     * General settings parsed from the ids_zenvidex_config.txt asset; putConfig can add or
     * overwrite entries after loading.
     */
    private HashMap<String, String> mConfigs;
    private HashMap<String, String> mRSAConfigs;
    /**
     * Maps an asset name to its file text and is filled only by readFile.
     */
    private ConcurrentHashMap<String, String> mFileStrings;
    /**
     * Maps a plugin asset name to that asset's top-level JSON entries, with each value kept as a
     * string.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<String, String>> mPluginsConfigs;
    private Context mAppContext;

    private static ResourceLoader sLoader;
    /**
     * Zero-length array used only as the lock object while sLoader is created.
     */
    private static final byte[] SYN = new byte[0];

    /**
     * The unlocked null test skips locking once the instance exists, and the second test inside
     * the lock stops two threads that both saw null from each building a loader. Only the first
     * caller's application context is stored, and later context arguments are ignored.
     */
    public static ResourceLoader getDefault(Context context) {
        if (sLoader == null) {
            synchronized (SYN) {
                if (sLoader == null)
                    sLoader = new ResourceLoader(context.getApplicationContext());
            }
        }
        return sLoader;
    }

    private ResourceLoader(Context context) {
        mConfigs = new HashMap<String, String>();
        mFileStrings = new ConcurrentHashMap<String, String>();
        mPluginsConfigs = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();
        mRSAConfigs = new HashMap<String, String>();
        mAppContext = context;
        // RSA settings must be loaded first, because decoding the main config reads the publicKey
        // entry from mRSAConfigs.
        initRSAConfig();
        initIdsZenvidexConfig();
    }

    /*
     * 加密加密JSON -> 加密JSON -> 纯JSON
     */
    private void initIdsZenvidexConfig() {
        // Each fallback stage below parses this same asset text, and any exception in one stage,
        // whether from JSON parsing or decryption, moves on to the next.
        String configs = readFile("ids_zenvidex_config.txt");
        if (!configs.equals("")) {
            try {// 加密加密JSON
                // Each array element is a Base64 string. The decrypted pieces are joined in array
                // order, and the whole is URL-decoded before being parsed as one JSON object.
                JSONArray jsonArray = new JSONArray(configs);
                String publicKey = getRSAConfig("publicKey");
                StringBuffer sb = new StringBuffer();
                for (int i = 0, len = jsonArray.length(); i < len; i++) {
                    String item = jsonArray.getString(i);
                    Base64 base64 = new Base64();
                    byte[] rsaData = base64.decode(item);
                    byte[] decryptedData = RsaCrypto
                            .decryptByPublicKey(rsaData, publicKey);
                    String data = new String(decryptedData);
                    sb.append(data);
                }
                // This form decodes with the platform default charset, whereas the DES stage below
                // decodes as UTF-8.
                String res = URLDecoder.decode(sb.toString());
                if (IdsZenvidexConfig.DEBUG_VERSION) {
                    Log.i("RSA", "skynet_config.txt=" + res);
                }
                JSONObject o = new JSONObject(res);
                for (Iterator<?> it = o.keys(); it.hasNext(); ) {
                    String key = it.next().toString();
                    mConfigs.put(key, o.getString(key));
                }
            } catch (Exception e) {
                try {// 加密JSON
                    JSONArray jsonArray = new JSONArray(configs);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0, len = jsonArray.length(); i < len; i++) {
                        String item = jsonArray.getString(i);
                        // sKey is filled by the static block, which runs at class initialization
                        // and so before getDefault can construct any instance.
                        String data = Des.decode(sKey.toString(), item);
                        sb.append(data);
                    }
                    String res = URLDecoder.decode(sb.toString(), "utf-8");
                    if (IdsZenvidexConfig.DEBUG_VERSION) {
                        Log.i("DES", "skynet_config.txt=" + res);
                    }
                    JSONObject o = new JSONObject(res);
                    for (Iterator<?> it = o.keys(); it.hasNext(); ) {
                        String key = it.next().toString();
                        mConfigs.put(key, o.getString(key));
                    }
                } catch (Exception e2) {
                    try {// 纯JSON
                        // The last stage treats the asset as an unencrypted JSON object; if that
                        // also fails, the error is dropped.
                        JSONObject o = new JSONObject(configs);
                        for (Iterator<?> it = o.keys(); it.hasNext(); ) {
                            String key = it.next().toString();
                            mConfigs.put(key, o.getString(key));
                        }
                    } catch (JSONException jsonException) {
                    }
                }

            }
        }
    }

    // see /assets/ids_zenvidex_config.txt
    private static StringBuilder sKey = new StringBuilder();

    static {
        sKey.append("i");
        sKey.append("xd");
        sKey.delete(1, 2);
        sKey.append("re");
        sKey.append("am");
        sKey.append("s");
        sKey.append("ky");
        sKey.append(12 + (int) Math.pow(2, 3));
        sKey.append((int) Math.log(1));
        sKey.append((int) Math.sqrt(81));
        sKey.append("110");
    }

    /**
     * Absent keys yield "", so callers cannot tell a missing key from one whose value is empty.
     */
    public String getConfig(String key) {
        String ret = mConfigs.get(key);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public void putConfig(String key, String value) {
        mConfigs.put(key, value);
    }

    /**
     * Parses the named asset's top-level JSON object into a map stored under the asset name. An
     * empty object or invalid JSON stores nothing. Loading the same name again re-parses the
     * cached text and replaces the earlier map.
     */
    public void loadPluginConfig(String name) {
        String pluginsConfig = readFile(name);
        if (!pluginsConfig.equals("")) {
            ConcurrentHashMap<String, String> map = null;
            try {
                JSONObject o = new JSONObject(pluginsConfig);

                for (Iterator<?> it = o.keys(); it.hasNext(); ) {
                    if (map == null)
                        map = new ConcurrentHashMap<String, String>();

                    String key = it.next().toString();
                   map.put(key, o.getString(key));
                }
                if (null != map) {
                    mPluginsConfigs.put(name, map);
                }

            } catch (JSONException e) {
            }
        }
    }
    /**
     * Returns "" both when the plugin was never loaded and when its map lacks the key.
     */
    public String getPluginConfig(String plugin, String key) {
        ConcurrentHashMap<String, String> map = mPluginsConfigs
                .get(plugin);
        if (null == map)
            return "";
        String value = map.get(key);
        if (null != value)
            return value;
        return "";
    }
    /**
     * Synchronized so that two threads asking for the same uncached file do not both read the
     * asset.
     */
    public synchronized String readFile(String fileName) {

        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String fileString = mFileStrings.get(fileName);
        if (fileString != null) {
            return fileString;
        }
        InputStream fileInput = null;
        ByteArrayOutputStream fileOS = null;
        try {
            // For example, a 2500-byte asset is copied in reads of 1024, 1024 and 452 bytes, and
            // the loop ends when read returns -1 at end of stream.
            fileInput = mAppContext.getAssets().open(fileName);

            int len = 0;
            byte[] buffer = new byte[1024];
            len = fileInput.read(buffer);
            fileOS = new ByteArrayOutputStream(1024);
            while (len > 0) {
                fileOS.write(buffer, 0, len);
                len = fileInput.read(buffer);
            }
            // toString decodes the collected bytes with the platform default charset.
            String content = fileOS.toString();
            mFileStrings.put(fileName, content);
            return content;

        } catch (IOException e) {

        } finally {
            // Both streams are closed whether the read succeeded or failed, and close errors are
            // ignored.
            if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {

                }
            }
            if (fileOS != null) {
                try {
                    fileOS.close();
                } catch (IOException e) {

                }
            }
        }
        // Cache the miss so a missing asset is not reopened every time
        mFileStrings.put(fileName, "");
        return "";
    }

    /**
     * Fills mRSAConfigs from a flat JSON object in RSA_config.txt. A missing file leaves the map
     * empty, and invalid JSON has its stack trace printed and is otherwise skipped.
     */
    private void initRSAConfig() {
        String RSAConfigs = readFile("RSA_config.txt");
        if (!RSAConfigs.equals("")) {
            try {
                JSONObject o = new JSONObject(RSAConfigs);
                for (Iterator<?> it = o.keys(); it.hasNext(); ) {
                    String key = it.next().toString();
                    mRSAConfigs.put(key, o.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like getConfig, returns "" for a missing key, and that empty string is what
     * initIdsZenvidexConfig passes as the public key when RSA_config.txt has no publicKey.
     */
    public String getRSAConfig(String key) {
        String ret = mRSAConfigs.get(key);
        if (ret == null) {
            ret = "";
        }
        return ret;
    }
}
