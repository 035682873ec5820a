// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.g is
// ExtensionRegistryLite. JPush's messages declare no extensions, so the registry is only handed along.
package com.google.protobuf.jpush;

public final class g {
    private static final g EMPTY = new g();

    private g() {
    }

    // getEmptyRegistry
    public static g a() {
        return EMPTY;
    }
}
