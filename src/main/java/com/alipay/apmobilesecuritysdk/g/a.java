/*
 * Reads and writes single string values addressed by a config name and a key. The Context
 * overloads go through com.alipay.b.a.a.d.c. The context-free writer stores a one-entry JSON
 * object in a system property and, when com.alipay.b.a.a.d.b.a() returns true, in a file under
 * .SystemConfig in external storage, while the JSON reader parses text returned by
 * com.alipay.b.a.a.d.a.a. Values pass through com.alipay.b.a.a.a.a.c.a on write and c.b on read,
 * both given c.a() as first argument. Readers return null on rejected input or any exception, and
 * writers drop exceptions silently.
 */
package com.alipay.apmobilesecuritysdk.g;

import android.content.Context;
import android.os.Environment;

import com.alipay.b.a.a.a.a_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class a {
    public static String a(Context context, String configName, String key) {
        if (context != null && !a_2.a(configName) && !a_2.a(key)) {
            try {
                String value = com.alipay.b.a.a.d.c.a(context, configName, key, "");
                // Only a value that a_2.a does not reject is passed through c.b; otherwise the
                // caller gets null.
                return a_2.a(value) ? null : com.alipay.b.a.a.a.a.c.b(com.alipay.b.a.a.a.a.c.a(), value);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }

    }

    public static String a(String jsonStr, String key) {
        if (!a_2.a(jsonStr) && !a_2.a(key)) {
            try {
                String value = com.alipay.b.a.a.d.a.a(jsonStr);
                if (a_2.a(value)) {
                    return null;
                } else {
                    JSONObject obj = new JSONObject(value);
                    // getString throws when the key is absent, and that lands in the catch, so a
                    // missing key also yields null.
                    String decryptValue = obj.getString(key);
                    return a_2.a(decryptValue) ? null : com.alipay.b.a.a.a.a.c.b(com.alipay.b.a.a.a.a.c.a(), decryptValue);
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static void a(Context context, String configName, String key, String value) {
        if (!a_2.a(configName) && !a_2.a(key)) {
            // A null context makes this a no-op, just as a rejected name or key does.
            if (context == null) {
                return;
            }

            try {
                String encryptKey = com.alipay.b.a.a.a.a.c.a(com.alipay.b.a.a.a.a.c.a(), value);
                Map<String, String> config = new HashMap<>();
                // The map holds only this one key, so each call hands d.c.a a single entry.
                config.put(key, encryptKey);
                com.alipay.b.a.a.d.c.a(context, configName, config);
            } catch (Exception e) {
                ;
            }
        }
    }

    public static void a(String configName, String key, String value) {
        if (!a_2.a(configName) && !a_2.a(key)) {
            String content = null;
            try {
                String encryptKey = com.alipay.b.a.a.a.a.c.a(com.alipay.b.a.a.a.a.c.a(), value);
                JSONObject obj = new JSONObject();
                obj.put(key, encryptKey);
                content = obj.toString();

                try {
                    if (!a_2.a(content)) {
                        // The property is set before the storage check, so it keeps the value even
                        // when no file is written, and a failure here does not stop the file step.
                        System.setProperty(configName, content);
                    }
                } catch (Throwable e) {
                    ;
                }

                if (!com.alipay.b.a.a.d.b.a()) {
                    return;
                }

                String fileName = ".SystemConfig" + File.separator + configName;
                if (com.alipay.b.a.a.d.b.a()) {
                    File dir = new File(Environment.getExternalStorageDirectory(), fileName);
                    if (!dir.exists()) {
                        // Only the parent directory is created here; FileWriter creates the file
                        // itself.
                        dir.getParentFile().mkdirs();
                    }

                    String path = dir.getAbsolutePath();
                    File file = new File(path);
                    FileWriter writer = null;

                    try {
                        // With append false, the file is replaced and holds only the object from
                        // the latest call, not keys written earlier.
                        writer = new FileWriter(file, false);
                        writer.write(content);
                    } catch (Exception e) {
                    } finally {
                        if (writer != null) {
                            try {
                                writer.close();
                            } catch (IOException e) {
                            }
                        }

                    }

                    return;
                }
            } catch (Exception e) {
                ;
            }
        }
    }
}
