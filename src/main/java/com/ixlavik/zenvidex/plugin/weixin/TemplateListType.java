package com.ixlavik.zenvidex.plugin.weixin;

import com.google.gson.reflect.TypeToken;
import com.ixlavik.zenvidex.plugin.weixin.share.ShareRequest;

import java.util.List;

/** The Gson type of the server's share template list. */
class TemplateListType extends TypeToken<List<ShareRequest>> {
    final TemplateManager manager;

    TemplateListType(TemplateManager manager) {
        this.manager = manager;
    }
}
