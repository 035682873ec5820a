package com.telrino.hotfix.model;

import lombok.Getter;
import lombok.Setter;

/** One plugin the server lists for an app: a row of the plugin table (PluginDao). */
@Getter
@Setter
public class PluginInfo {
    private int id;
    private int appId;
    private int forceUpdate;
    private int downType;
    private int isStart;
    private long startTime;
    private long endTime;
    private String title;
    private String url;
    private String pkg;
    private String des;
    private int type;
    private int delOnDone;
    private int version;
    private String hfVersion;
    private String md5;
    private String entry;
    private String channel;
    private String location;
    private String fileBaseName;
    private String fileName;
    private String hostVersion;
    private int delay;
}
