package com.ixlavik.zenvidex.lib.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.zalrivio.lib.utils.LogUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Strings, colours and drawables of a plugin, read from its assets: a values file
 * ({@code <resources><string name="..">..</string><color name="..">#..</color></resources>}) and a
 * folder of pictures. A plugin adds its paths, then commits; {@link #getGlobal(Context)} holds the sdk's own.
 */
public class ResourceManager {
    private static final String TAG = "ResourceManager";
    /** Assets folder of the sdk's own strings and pictures. */
    public static final String GLOBAL_PATH = "zenvidex";

    private static ResourceManager sGlobal;

    private final Context mContext;
    private final ArrayList<String> mStringFiles = new ArrayList<String>();
    private final ArrayList<String> mDrawableDirs = new ArrayList<String>();
    private final HashMap<String, String> mStrings = new HashMap<String, String>();
    private final HashMap<String, String> mColors = new HashMap<String, String>();

    public ResourceManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ResourceManager getGlobal(Context context) {
        if (sGlobal == null && context != null) {
            sGlobal = new ResourceManager(context);
            sGlobal.addStringPath(GLOBAL_PATH, "string", "values.xml");
            sGlobal.addDrawablePath(GLOBAL_PATH, "drawable");
            sGlobal.commit();
        }
        return sGlobal;
    }

    /** A values file {@code dir/fileName} of the given kind. */
    public void addStringPath(String dir, String kind, String fileName) {
        mStringFiles.add(dir + "/" + fileName);
    }

    /** A folder of pictures, looked up by file name. */
    public void addDrawablePath(String dir, String kind) {
        mDrawableDirs.add(dir);
    }

    /** Reads the values files added so far. */
    public void commit() {
        for (String file : mStringFiles) {
            InputStream in = null;
            try {
                in = mContext.getAssets().open(file);
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String tag = parser.getName();
                    String name = parser.getAttributeValue(null, "name");
                    if (name != null && ("string".equals(tag) || "color".equals(tag))) {
                        String text = parser.nextText();
                        ("string".equals(tag) ? mStrings : mColors).put(name, text);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "can not read " + file + ": " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public String getString(String key) {
        String value = mStrings.get(key);
        return value == null ? "" : value;
    }

    public int getColor(String key) {
        String value = mColors.get(key);
        return value == null ? Color.BLACK : Color.parseColor(value);
    }

    public Drawable getDrawable(String key) {
        for (String dir : mDrawableDirs) {
            InputStream in = null;
            try {
                in = mContext.getAssets().open(dir + "/" + key);
                return Drawable.createFromStream(in, key);
            } catch (Exception e) {
                // not in this folder
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }
}
