/*
 * Static logging front end over android.util.Log, with one overload family per level (i, d, w, e)
 * for CharSequence, Character, boolean, char, byte[] and int content. Each of these methods does
 * nothing unless AppConfig.debug is true. When it is, the text goes to Log at the matching level
 * and then to writeLogToSD, prefixed by the tag and two spaces. Null object content is dropped
 * silently, while primitives are always logged under the debug flag. getLogFileName picks a
 * numbered debugN.log name, moving to the next number once the newest file passes 100 KB.
 */
package com.zalrivio.lib.utils;

import android.util.Log;

import com.zalrivio.lib.config.AppConfig;
import com.zalrivio.lib.internal.DialogCallbacks;

import java.io.File;

/**
 * 内部调试用的Log输出工具类，在正式发布时只需把 AppConfig.debug
 * 设置为false即可关闭所有的日志输出。
 * 
 */
public final class LogUtil implements DialogCallbacks{    
    /** 日志目录 */
    private static String logDir = null;    
    /** 防止无谓的调用 */
    private LogUtil(){}   

    /**
     * @param tag
     * @param content
     */
    public static void i(String tag, CharSequence content){
        // Both the Log call and writeLogToSD run only for a non-null value, so a null CharSequence
        // produces no output at all rather than the text "null".
        if (AppConfig.debug && content != null){
            Log.i(tag, content.toString());
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void i(String tag, Character content){
        if (AppConfig.debug && content != null){
            Log.i(tag, content.toString());
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void i(String tag, boolean content){
        if (AppConfig.debug){
            // content + "" turns the primitive into its text form because Log takes only strings,
            // e.g. false becomes "false".
            Log.i(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void i(String tag, char content){
        if (AppConfig.debug){
            Log.i(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void i(String tag, byte[] content){
        if (AppConfig.debug && content != null){
            // Bytes are decoded with the platform default charset, once for Log and again for
            // writeLogToSD.
            Log.i(tag, new String(content));
            writeLogToSD(tag + "  " + new String(content));
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void i(String tag, int content){
        if (AppConfig.debug){
            Log.i(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }

    /**
     * @param tag
     * @param content
     */
    public static void d(String tag, CharSequence content){
        if (AppConfig.debug && content != null){
            Log.d(tag, content.toString());
            writeLogToSD(tag + "  " + content.toString());
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void d(String tag, Character content){
        if (AppConfig.debug && content != null){
            Log.d(tag, content.toString());
            writeLogToSD(tag + "  " + content.toString());
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void d(String tag, boolean content){
        if (AppConfig.debug){
            Log.d(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void d(String tag, char content){
        if (AppConfig.debug){
            Log.d(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void d(String tag, byte[] content){
        if (AppConfig.debug && content != null){
            Log.d(tag, new String(content));
            writeLogToSD(tag + "  " + new String(content));
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void d(String tag, int content){
        if (AppConfig.debug){
            Log.d(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    
    /**
     * @param tag
     * @param content
     */
    public static void w(String tag, CharSequence content){
        if (AppConfig.debug && content != null){
            Log.w(tag, content.toString());
            writeLogToSD(tag + "  " + content.toString());
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void w(String tag, Character content){
        if (AppConfig.debug && content != null){
            Log.w(tag, content.toString());
            writeLogToSD(tag + "  " + content.toString());
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void w(String tag, boolean content){
        if (AppConfig.debug){
            Log.w(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void w(String tag, char content){
        if (AppConfig.debug){
            Log.w(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void w(String tag, byte[] content){
        if (AppConfig.debug && content != null){
            Log.w(tag, new String(content));
            writeLogToSD(tag + "  " + new String(content));
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void w(String tag, int content){
        if (AppConfig.debug){
            Log.w(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }
    
    /**
     * @param tag
     * @param content
     */
    public static void e(String tag, Character content){
        if (AppConfig.debug && content != null){
            Log.e(tag, content.toString());
            writeLogToSD(tag + "  " + content.toString());
        }
    }
    /**
     * @param tag
     * @param content
     */
    public static void e(String tag, CharSequence content) {
        if (AppConfig.debug && content != null) {
            Log.e(tag, content.toString());
            writeLogToSD(tag + "  " + content.toString());
        }
    }

    /**
     * @param tag
     * @param b
     */
    public static void e(String tag, boolean b) {
        if (AppConfig.debug) {
            Log.e(tag, b + "");
            writeLogToSD(tag + "  " + b);
        }
    }

    /**
     * @param tag
     * @param content
     */
    public static void e(String tag, char content) {
        if (AppConfig.debug) {
            Log.e(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }

    /**
     * @param tag
     * @param content
     */
    public static void e(String tag, byte[] content) {
        if (AppConfig.debug && content != null) {
            Log.e(tag, new String(content));
            writeLogToSD(tag + "  " + new String(content));
        }
    }
    
    /**
     * @param tag
     * @param content
     */
    public static void e(String tag, int content) {
        if (AppConfig.debug) {
            Log.e(tag, content + "");
            writeLogToSD(tag + "  " + content);
        }
    }

    /**
     * @notes 打印错误栈日志。
     * @param tag
     * @param content
     * @param tr
     * @return void
     */
    public static void e(String tag, String content, Throwable tr) {
        // Only the Log call receives the Throwable with its stack trace; writeLogToSD gets just
        // tr's toString, the exception class and message. A null content suppresses both calls
        // even when tr is set.
        if (AppConfig.debug && content != null) {
            Log.e(tag, content, tr);
            writeLogToSD(tag + "  " + content + "  " + tr);
        }
    }

    /**
     * Logs the full stack trace at error level under the fixed tag LogUtil with an empty message.
     * Unlike the other methods it does not call writeLogToSD.
     */
    public static void printStackTrace(Throwable tr) {
        if (AppConfig.debug && tr != null) {
            Log.e("LogUtil", "", tr);
        }
    }

    /**
     * Shared sink that every logging overload calls after Log, with the text already prefixed by
     * the tag.
     */
    public static void writeLogToSD(String content) {
    }

    /** 取编号最大的日志文件名，超过100K时使用下一个编号 */
    private static String getLogFileName(File filePath) {
        // list() returns null when the path is not a readable directory, so both a null and an
        // empty listing start the sequence at debug1.log.
        String[] files = filePath.list();
        if (files == null || files.length == 0) {
            return "debug" + "1.log";
        }

        String newFileName = "debug" + "1.log";
        try {
            // Keeps the name with the highest number: for debug1.log, debug3.log and debug2.log
            // the loop ends on debug3.log.
            for (int i = 0; i < files.length; i++) {
                // Stripping the prefix and suffix leaves only the number. A file whose name does
                // not reduce to an integer makes parseInt throw, which ends the scan early through
                // the catch below.
                String fileTempName1 = files[i].replace("debug", "")
                        .replace(".log", "");
                String fileTempName2 = newFileName.replace("debug", "").replace(
                        ".log", "");
                if (Integer.parseInt(fileTempName1) > Integer
                        .parseInt(fileTempName2)) {
                    newFileName = files[i];
                }
            }
            // Above 100 * 1024 = 102400 bytes the number is bumped, e.g. a 150 KB debug3.log
            // yields debug4.log.
            if (new File(logDir + File.separator + newFileName).length() > (100 * 1024)) {
                int whichLogFile = Integer.parseInt(newFileName.replace("debug", "")
                        .replace(".log", "")) + 1;
                newFileName = "debug" + whichLogFile + ".log";
            }

        } catch (Exception e) {
            // On a parse failure the name found so far is returned instead of an error.
            e.printStackTrace();
        }
        return newFileName;
    }
}
