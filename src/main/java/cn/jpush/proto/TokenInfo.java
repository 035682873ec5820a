/*
 * Holds a single optional c field, name, as field 1, with bit 1 of bits marking it present.
 * TokenInfoBuilder.buildPartial assigns name and the mask directly. a(e) calls c() to cache the
 * size, then passes name to output only when its bit is set. defaultInstance, with name at c.a and
 * no bit, is the empty message that builders recognise by identity.
 */
package cn.jpush.proto;

import com.google.protobuf.jpush.c;
import com.google.protobuf.jpush.e;
import com.google.protobuf.jpush.h;
import java.io.IOException;

public final class TokenInfo extends h {
    private static final TokenInfo defaultInstance;
    int bits;
    c name;
    private byte memoizedIsInitialized;
    /**
     * -1 until c() runs. The cached value is then returned unchanged, so name and bits must be set
     * before that.
     */
    private int memoizedSize;

    static {
        defaultInstance = new TokenInfo();
        defaultInstance.name = c.a;
    }

    private TokenInfo(TokenInfoBuilder builder) {
        super((byte) 0);
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    TokenInfo(TokenInfoBuilder builder, byte unused) {
        this(builder);
    }

    private TokenInfo() {
        memoizedIsInitialized = -1;
        memoizedSize = -1;
    }

    public static TokenInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static TokenInfoBuilder newBuilder(TokenInfo prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    public static TokenInfoBuilder newBuilder() {
        return new TokenInfoBuilder();
    }

    @Override
    public final void a(e output) throws IOException {
        c();
        if ((bits & 1) == 1) {
            output.a(1, name);
        }
    }

    public final boolean hasName() {
        return (bits & 1) == 1;
    }

    @Override
    public final int c() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bits & 1) == 1) {
            size += e.b(1, name);
        }
        memoizedSize = size;
        return size;
    }

    public final c getName() {
        return name;
    }

    /**
     * No check is made: the first call caches 1 and every call returns true.
     */
    public final boolean isValid() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        memoizedIsInitialized = 1;
        return true;
    }
}
