// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.l is
// MessageLite.Builder.
package com.google.protobuf.jpush;

public interface l extends Cloneable {
    // mergeFrom(CodedInputStream, ExtensionRegistryLite)
    l b(d input, g registry);
}
