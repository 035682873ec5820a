/*
 * Builds TokenInfo from setName, from another TokenInfo, or from tagged input read through d,
 * setting bit 1 whenever name is written. buildPartial passes name and that bit to a new
 * TokenInfo, and build adds the isValid check, which never fails for this type. copy, c(), clone()
 * and d() each give a fresh builder rebuilt from the current state.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.b;
import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.d;
import com.google.protobuf.jpush.g;
import com.google.protobuf.jpush.i;
import com.google.protobuf.jpush.l;
import com.google.protobuf.jpush.m;

public final class TokenInfoBuilder extends i {
    private int bits;
    private c name;

    TokenInfoBuilder() {
        name = c.a;
    }

    // Reads fields by wire tag until the end of input or a tag that cannot be skipped
    private TokenInfoBuilder mergeFromStream(d input, g extensionRegistry) {
        // Tag 10 is field 1 with wire type 2 and fills name through input.d; 0 ends the loop.
        TokenInfoBuilder propertiesBuilder = this;
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return propertiesBuilder;
                case 10:
                    propertiesBuilder.bits |= 1;
                    propertiesBuilder.name = input.d();
                    break;
                default:
                    // Other tags go to input.b. True keeps reading; false returns the builder with
                    // what was read.
                    if (!input.b(tag)) {
                        return propertiesBuilder;
                    }
                    continue;
            }
        }
    }

    private TokenInfoBuilder copy() {
        return new TokenInfoBuilder().mergeFrom(buildPartial());
    }

    public final TokenInfo build() {
        TokenInfo result = buildPartial();
        if (result.isValid()) {
            return result;
        }
        throw new m();
    }

    public final TokenInfoBuilder mergeFrom(TokenInfo other) {
        // Merging the shared empty instance is skipped. Other instances copy name only when
        // hasName is true, so an unset name never clears the one held here.
        if (other == TokenInfo.getDefaultInstance()) {
            return this;
        }
        if (other.hasName()) {
            setName(other.getName());
        }
        return this;
    }

    public final TokenInfoBuilder setName(c value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bits |= 1;
        name = value;
        return this;
    }

    @Override
    public final b a(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    public final TokenInfo buildPartial() {
        TokenInfo result = new TokenInfo(this, (byte) 0);
        result.name = name;
        // Only bit 1 survives: builder bits of 1 give 1, and anything without bit 1 gives 0. name
        // is assigned even when unset, leaving c.a.
        result.bits = ((bits & 1) == 1) ? 1 : 0;
        return result;
    }

    @Override
    public final l b(d input, g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
    }

    @Override
    public final i c() {
        return copy();
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final b d() {
        return copy();
    }
}
