/*
 * Part of the engine stand-in (libeShowApp.so, see stubs/native/eShowApp.c): the C side prints every call
 * it receives from Java and also records it here, so a run or a test can read what reached the engine.
 */
package org.CrossApp.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineCalls {
    public static final List<String> received = new CopyOnWriteArrayList<>();

    static void record(String call) {
        received.add(call);
    }
}
