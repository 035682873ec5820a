package com.ixlavik.zenvidex.lib.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/** File and stream helpers of the sdk. */
public class Utils {
    /** A 13-character label: the current time in milliseconds. */
    public static String generate13Label() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static void copyFile(File src, File dest) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            saveStreamAndLeaveInputOpen(in, dest.getAbsolutePath());
        } finally {
            in.close();
        }
    }

    /** The file's text, or null when it can't be read. */
    public static String readSimplelyFile(File file) {
        try {
            return readSimplelyFile(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** The stream's text (the stream is closed), or null when it can't be read. */
    public static String readSimplelyFile(InputStream in) {
        try {
            return new String(toByteArray(in), "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes the bytes to the file (its folder made); false when it fails. */
    public static boolean writeSimplyFile(File file, byte[] data) {
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void saveStreamAndLeaveInputOpen(InputStream in, String fileName) throws IOException {
        File file = new File(fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
