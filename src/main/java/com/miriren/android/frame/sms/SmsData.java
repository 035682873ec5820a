package com.miriren.android.frame.sms;

/** 表 p_messages 的统计 */
public class SmsData {
    public static class SmsRecord {
        public int count;
        public long time;
        public long id;
    }

    public static class SmsBatch {
        public long lastTime;
        public long id;
        public double totalAmount;
        public int count;
    }
}
