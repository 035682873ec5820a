package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;

public final class DetailBuilder extends i {
    DetailBuilder() {
    }

    // Skips every field until the end tag.
    private DetailBuilder parseFields(d input, g registry) {
        while (true) {
            int tag = input.a();
            if (tag == 0 || !input.b(tag)) {
                return this;
            }
        }
    }

    public final DetailBuilder mergeFrom(Detail message) {
        return this;
    }

    public final Detail build() {
        return new Detail(this);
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
        return new DetailBuilder();
    }

    @Override
    public final b d() {
        return new DetailBuilder();
    }
}
