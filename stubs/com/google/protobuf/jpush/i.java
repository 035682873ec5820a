// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.i is
// GeneratedMessageLite.Builder.
package com.google.protobuf.jpush;

public abstract class i extends b {
    protected i() {
    }

    // clone
    public abstract i c();
}
