// Stand-in for the NetEase crash SDK (bugrpt) crash.CrashInfo: the kind of report.
package com.netease.nis.bugrpt.crash;

public class CrashInfo {

    private final boolean caughtException;
    private final boolean userLog;

    public CrashInfo(boolean caughtException, boolean userLog) {
        this.caughtException = caughtException;
        this.userLog = userLog;
    }

    public boolean isCaughtException() {
        return caughtException;
    }

    public boolean isUserLog() {
        return userLog;
    }
}
