// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.d is
// CodedInputStream; it hands on to protobuf-javalite's CodedInputStream. As in the obfuscated original,
// whose throws clauses were stripped, the methods declare no IOException but still throw it
// (InvalidProtocolBufferException for bad input).
package com.google.protobuf.jpush;

import com.google.protobuf.CodedInputStream;

public final class d {
    private final CodedInputStream in;

    private d(CodedInputStream in) {
        this.in = in;
    }

    // newInstance
    public static d a(byte[] data) {
        return new d(CodedInputStream.newInstance(data));
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable failure) throws T {
        throw (T) failure;
    }

    // readTag
    public final int a() {
        try { return in.readTag(); } catch (Exception x) { throw rethrow(x); }
    }

    // checkLastTagWas
    public final void a(int value) {
        try { in.checkLastTagWas(value); } catch (Exception x) { throw rethrow(x); }
    }

    // skipField
    public final boolean b(int tag) {
        try { return in.skipField(tag); } catch (Exception x) { throw rethrow(x); }
    }

    // readInt64
    public final long b() {
        try { return in.readInt64(); } catch (Exception x) { throw rethrow(x); }
    }

    // readInt32
    public final int c() {
        try { return in.readInt32(); } catch (Exception x) { throw rethrow(x); }
    }

    // readBytes
    public final c d() {
        try { return new c(in.readBytes()); } catch (Exception x) { throw rethrow(x); }
    }

    // readUInt32
    public final int e() {
        try { return in.readUInt32(); } catch (Exception x) { throw rethrow(x); }
    }

    // readRawVarint32
    public final int f() {
        try { return in.readRawVarint32(); } catch (Exception x) { throw rethrow(x); }
    }

    // pushLimit: returns the old limit
    public final int c(int byteLimit) {
        try { return in.pushLimit(byteLimit); } catch (Exception x) { throw rethrow(x); }
    }

    // popLimit
    public final void d(int oldLimit) {
        in.popLimit(oldLimit);
    }

    // getBytesUntilLimit
    public final int g() {
        return in.getBytesUntilLimit();
    }

    // readMessage: a length-delimited message merged into the builder
    public final void a(l builder, g registry) {
        int oldLimit = c(f());
        builder.b(this, registry);
        a(0);
        d(oldLimit);
    }
}
