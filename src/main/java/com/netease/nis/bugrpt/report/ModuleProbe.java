/*
 * Probes for optional parts of the running app, answering only when the caller passes
 * CrashHandler's class name and returning empty or false otherwise.
 */
package com.netease.nis.bugrpt.report;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class ModuleProbe {

    /**
     * Reflectively calls a static no-argument getVersion on the named class; a missing class or
     * method, or a non-String result, gives an empty string.
     */
    public static String getAppVersion(String from){
        try{
            if(from.equals("com.netease.nis.bugrpt.CrashHandler")){
                Class<?> myapp = Class.forName("com.netease.nis.wrapper.MyApplication");
                if(myapp!=null){
                    java.lang.reflect.Method get = myapp.getMethod("getVersion");
                    String version = (String) get.invoke(null);
                    return version;
                }

            }else {
                return "";
            }
        }catch (Exception e){

        }
        return "";
    }

    public static boolean isLibraryLoaded(String from){
        if(from.equals("com.netease.nis.bugrpt.CrashHandler")){
        BufferedReader reader = null;
        try {
            // Each line of this file describes one memory mapping of the process, so a match means
            // the library is mapped in; a read error yields false.
            reader = new BufferedReader(new FileReader("/proc/self/maps"));

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("libbugrpt.so")) return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        }
        return false;
    }
}
