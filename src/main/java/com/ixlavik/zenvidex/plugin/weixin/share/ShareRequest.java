/*
 * Plain data objects describing a share request: a text plus two content slots, each object
 * rendering itself as JSON through JsonConverter in toString.
 */
package com.ixlavik.zenvidex.plugin.weixin.share;

import com.ixlavik.zenvidex.lib.json.core.JsonConverter;
import com.ixlavik.zenvidex.lib.internal.ProguardObject;

public final class ShareRequest extends ProguardObject {
    public String text;
    public ShareContent primary;
    public ShareContent secondary;

    @Override
    public final String toString() {
        return new JsonConverter().toJson(this);
    }

    /**
     * The same field shape serves both the primary and the secondary slot; each toString call
     * builds a new JsonConverter.
     */
    public static final class ShareContent extends ProguardObject {
        public String key;
        public String value;
        public String subtitle;
        public String url;

        @Override
        public final String toString() {
            return new JsonConverter().toJson(this);
        }
    }
}
