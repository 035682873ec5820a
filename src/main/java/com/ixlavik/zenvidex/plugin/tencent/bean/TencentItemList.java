package com.ixlavik.zenvidex.plugin.tencent.bean;

import com.google.gson.Gson;
import com.ixlavik.zenvidex.lib.internal.ProguardObject;

import java.util.List;

/**
 * QQ share templets of the server (SnsShare/tpl_config); cached as its JSON text (toString).
 * An entry: key = identifier, description = link, url = title, label = image url, iconUrl = summary.
 */
public class TencentItemList extends ProguardObject {
    public List<Entry> items;

    public static class Entry extends ProguardObject {
        public String key;
        public String description;
        public String url;
        public String label;
        public String iconUrl;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
