package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

public final class CrashMessageBuilder extends i {
    CrashMessageBuilder() {
    }

    // Skips every field until the end tag.
    private CrashMessageBuilder parseFields(d input, g registry) {
        while (true) {
            int tag = input.a();
            if (tag == 0 || !input.b(tag)) {
                return this;
            }
        }
    }

    public final CrashMessageBuilder mergeFromMessage(CrashMessage message) {
        return this;
    }

    public final CrashMessage buildPartial() {
        return new CrashMessage(this);
    }

    @Override
    public final b a(d input, g registry) {
        return parseFields(input, registry);
    }

    @Override
    public final l b(d input, g registry) {
        return parseFields(input, registry);
    }

    @Override
    public final i c() {
        return new CrashMessageBuilder();
    }

    @Override
    public final b d() {
        return new CrashMessageBuilder();
    }
}
