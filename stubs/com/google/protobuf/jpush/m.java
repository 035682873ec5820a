// Stand-in for JPush's repackaged protobuf-lite 2.4 runtime: obfuscated com.google.protobuf.jpush.m is
// UninitializedMessageException; it is protobuf-javalite's.
package com.google.protobuf.jpush;

import com.google.protobuf.MessageLite;
import com.google.protobuf.UninitializedMessageException;

public class m extends UninitializedMessageException {
    public m() {
        super((MessageLite) null);
    }
}
