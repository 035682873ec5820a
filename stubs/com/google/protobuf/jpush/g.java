// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.g is
// ExtensionRegistryLite; it hands on to protobuf-javalite's ExtensionRegistryLite.
package com.google.protobuf.jpush;

import com.google.protobuf.ExtensionRegistryLite;

public final class g {
    private static final g EMPTY = new g(ExtensionRegistryLite.getEmptyRegistry());

    final ExtensionRegistryLite registry;

    private g(ExtensionRegistryLite registry) {
        this.registry = registry;
    }

    // getEmptyRegistry
    public static g a() {
        return EMPTY;
    }
}
