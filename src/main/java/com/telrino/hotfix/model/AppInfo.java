package com.telrino.hotfix.model;

import lombok.Getter;
import lombok.Setter;

/** An app the updater knows: a row of the app table (AppDao). */
@Getter
@Setter
public class AppInfo {
    private String appId;
    private String channel;
}
