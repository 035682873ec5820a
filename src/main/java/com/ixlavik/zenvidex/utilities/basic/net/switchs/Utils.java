/*
 * Small helpers for the switch package: a null-or-empty string test, reading a whole stream into a
 * String, and overwriting a file with UTF-8 text.
 */
package com.ixlavik.zenvidex.utilities.basic.net.switchs;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 基础操作util类
 */

public class Utils {

    public static boolean isEmpty(String str) {
        return null == str || "".equals(str);
    }

    public static String readFile(InputStream stream) throws IOException {
        String res = "";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(stream));
            char[] buf = new char[1024];
            int len = 0;
            // The stream is read in chunks of up to 1024 chars and each chunk is appended.
            // Decoding uses the platform default charset, unlike writeFile, which always encodes
            // UTF-8.
            while ((len = bufferedReader.read(buf)) != -1) {
                res += new String(buf, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The exception is printed and then rethrown, and the finally block still closes the
            // reader, which also closes the stream.
            throw e;

        } finally {

            if (bufferedReader != null) {
                bufferedReader.close();
            }

        }

        return res;

    }

    public static void writeFile(String content, String path) throws IOException {
        File file = new File(path);
        // Passing false truncates an existing file instead of appending to it; a missing file is
        // created if its directory exists.
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, false));
        try {
            bufferedOutputStream.write(content.getBytes("UTF-8"));
            bufferedOutputStream.flush();
        } finally {
            // close runs even when write fails, so the file handle is released.
            bufferedOutputStream.close();
        }
    }

}
