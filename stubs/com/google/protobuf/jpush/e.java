// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.e is
// CodedOutputStream; it hands on to protobuf-javalite's CodedOutputStream.
package com.google.protobuf.jpush;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;
import java.io.IOException;

public final class e {
    private final CodedOutputStream out;

    private e(CodedOutputStream out) {
        this.out = out;
    }

    // newInstance
    public static e a(byte[] flatArray) {
        return new e(CodedOutputStream.newInstance(flatArray));
    }

    // checkNoSpaceLeft
    public final void a() {
        out.checkNoSpaceLeft();
    }

    // writeInt64
    public final void a(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    // writeInt32
    public final void a(int field, int value) throws IOException {
        out.writeInt32(field, value);
    }

    // writeBytes
    public final void a(int field, c value) throws IOException {
        out.writeBytes(field, value.bytes);
    }

    // writeMessage
    public final void a(int field, h value) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(value.c());
        value.a(this);
    }

    // writeUInt32
    public final void b(int field, int value) throws IOException {
        out.writeUInt32(field, value);
    }

    // computeInt64Size
    public static int b(int field, long value) {
        return CodedOutputStream.computeInt64Size(field, value);
    }

    // computeInt32Size
    public static int c(int field, int value) {
        return CodedOutputStream.computeInt32Size(field, value);
    }

    // computeBytesSize
    public static int b(int field, c value) {
        return CodedOutputStream.computeBytesSize(field, value.bytes);
    }

    // computeMessageSize
    public static int b(int field, h value) {
        int size = value.c();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    // computeUInt32Size
    public static int d(int field, int value) {
        return CodedOutputStream.computeUInt32Size(field, value);
    }

    // computeInt64SizeNoTag
    public static int a(long value) {
        return CodedOutputStream.computeInt64SizeNoTag(value);
    }
}
