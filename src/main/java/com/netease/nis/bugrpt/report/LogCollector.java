/*
 * Gathers diagnostic text for a report: the stack of every live thread and recent logcat output
 * for this process. getAllThreadStacks turns each thread's frames into a JSON entry with a capped
 * stack string. getLogcat dumps the system log once and keeps lines carrying this process's pid or
 * naming the package. It retains only the newest 25000 characters, then drops a leading partial
 * line by the same rule trimLogHeader applies.
 */
package com.netease.nis.bugrpt.report;

import android.content.Context;

import com.netease.nis.bugrpt.CrashHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LogCollector {
    private static final int MAX_STACK_LENGTH = 15000;
    private static final int MAX_LOG_LENGTH = 25000;

    /**
     * 获取所有线程的堆栈信息
     */
    public static JSONArray getAllThreadStacks() {
        JSONArray doc = new JSONArray();
        Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();

        if(stackMap==null){
            return doc;
        }

        new StringBuilder().append("totoal thread number:")
                .append(stackMap.size());

        try {
            // 遍历每一个线程
            for (Map.Entry<Thread, StackTraceElement[]> m : stackMap.entrySet()) {
                StackTraceElement[] stackTraceElements = m.getValue();
                if (stackTraceElements == null
                        || stackTraceElements.length == 0) {
                    continue;
                }

                JSONObject stackTDoc = new JSONObject();
                StringBuffer stack = new StringBuffer("");
                // 遍历每一帧堆栈，超过长度上限时截断
                for (StackTraceElement s : stackTraceElements) {
                    // The cap is checked before each frame, so the string can pass 15000
                    // characters by one frame before the truncation marker is added.
                    if (stack.length() >= MAX_STACK_LENGTH) {
                        stack.append("\n[Stack is too long,has been truncated!]");
                        break;
                    }
                    stack.append(s.toString());
                    stack.append("\n");
                }

                stackTDoc.put("id", m.getKey().getId());
                stackTDoc.put("name", m.getKey().getName());
                stackTDoc.put("stack", stack.toString());

                doc.put(stackTDoc);
            }
        } catch (Exception e) {
            CrashHandler.leaveBreadcrumb("getAllThreadStack:"+e.toString());
        }

        return doc;
    }

    /**
     * 获取logcat日志
     */
    public static String getLogcat(Context context) {
        StringBuilder full_log = new StringBuilder();
        String append;
        BufferedReader reader = null;
        Process process = null;

        try {

            int myPid = android.os.Process.myPid();
            String filterPid = String.valueOf(myPid);
            String pkgName = "";
            if (context != null) {
                pkgName = context.getPackageName();
            }
            // With a null context the package name is empty, and matchesFilter then accepts every
            // line.
            String filterTag = pkgName;

            // The -d flag makes logcat print the current buffer and exit, so the read loop ends;
            // threadtime puts the pid in the third field, which matchesPid relies on.
            String[] command = new String[] { "logcat", "-d", "-v", "threadtime" };
            process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (matchesPid(line, filterPid)
                        || matchesFilter(line, filterTag)) {
                    full_log.append(line).append("\n");
                    // Keeps only the tail: at 25040 characters the first 40 are deleted, which can
                    // cut the oldest kept line in the middle.
                    if(full_log.length()>MAX_LOG_LENGTH){
                        full_log.delete(0, full_log.length()-MAX_LOG_LENGTH);
                    }
                }
            }
            reader.close();
            append = full_log.toString();

            if (append.length() <6){
                return "";
            }else if(append.charAt(2)=='-'&&append.charAt(5)==' '){
                return append;
            }else {
                int firstRpos = append.indexOf('\n');
                if(firstRpos!=-1){
                    return append.substring(firstRpos+1);
                }
            }
            return append;

        } catch (Throwable e) {
            // On any failure the lines gathered so far are returned with an error marker appended.
            append = full_log.append("\n[error:" + e.toString() + "]").toString();
        } finally {

            // The process streams are closed whether or not reading succeeded.
            if (process != null) {
                try {
                    process.getOutputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    process.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    process.getErrorStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return append;
    }



    private static boolean matchesFilter(String line, String filterValue) {
        return filterValue.equals("") || line.contains(filterValue);
    }

    private static boolean matchesPid(String line, String pid) {
        // Splits on runs of whitespace after trimming; a line with fewer than three fields never
        // matches.
        String[] fields = line.trim().split("\\s+");
        return fields.length > 2 && fields[2].equals(pid);
    }

    private static String trimLogHeader(String sLog) {
        if (sLog.length() < 6){
            return "";
        }else if(sLog.charAt(2)=='-'&&sLog.charAt(5)==' '){
            return sLog;
        }else {
            int firstRpos = sLog.indexOf('\n');
            if(firstRpos!=-1){
                return sLog.substring(firstRpos+1);
            }
        }
        return sLog;
    }
}
