package com.miriren.android.frame.bean;

/** 活动公告 */
public class NoticeRecordData {
    public String title;
    public String body;
}
