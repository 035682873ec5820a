// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.b is
// AbstractMessageLite.Builder; parsing goes through d.
package com.google.protobuf.jpush;

import com.google.protobuf.InvalidProtocolBufferException;
import java.util.Collection;

public abstract class b implements l {
    // mergeFrom(CodedInputStream, ExtensionRegistryLite)
    public abstract b a(d input, g registry);

    // clone
    public abstract b d();

    // mergeFrom(byte[]): the whole array must be one message
    public final b a(byte[] data) throws InvalidProtocolBufferException {
        d input = d.a(data);
        a(input, g.a());
        input.a(0);
        return this;
    }

    // addAll: copies the values into the list, refusing nulls
    protected static <T> void a(Iterable<T> values, Collection<? super T> list) {
        for (T value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            list.add(value);
        }
    }
}
