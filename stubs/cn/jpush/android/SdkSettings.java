// Stand-in for the JPush SDK's settings store cn.jpush.android.SdkSettings: only the last wake time that
// ServiceWakeTask reads and writes, kept for the process (-1 until set).
package cn.jpush.android;

public final class SdkSettings {
    private static long lastWakeTime = -1;

    private SdkSettings() {
    }

    public static synchronized long getLastWakeTime() {
        return lastWakeTime;
    }

    public static synchronized void setLastWakeTime(long seconds) {
        lastWakeTime = seconds;
    }
}
