package com.miriren.android.frame.sms;

/** 短信支付限制配置（config/config_sms_limit）：失败规则和成功汇总规则 */
public class SmsQueryResult {
    public SmsSummaryInfo summary;
    public LatestSmsInfo latest;

    public static class LatestSmsInfo {
        public boolean valid;
        public int code;
        public long time;
    }

    public static class SmsSummaryInfo {
        public boolean hasSummary;
        public boolean ignored;
        public long lastTime;
        public long firstTime;
        public int count;
        public double totalAmount;
    }
}
