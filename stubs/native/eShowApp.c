/* Stand-in for the CrossApp engine library libeShowApp.so (C++ in the real app, not in this repository).
 * It answers the Java side's native calls by printing each call it receives. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    printf("[engine] libeShowApp loaded\n");
    fflush(stdout);
    return JNI_VERSION_1_6;
}
