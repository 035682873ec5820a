/* Stand-in for the CrossApp engine library libeShowApp.so (C++ in the real app, not in this repository).
 * It answers the Java side's native calls (com.jaltalin.eShowApp.SCPay, SCJPush) by printing each call it
 * receives, e.g. "[engine] enterGameJava(id, token, 4)", and recording it in org.CrossApp.lib.EngineCalls. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    printf("[engine] libeShowApp loaded\n");
    fflush(stdout);
    return JNI_VERSION_1_6;
}

static void report(JNIEnv *env, const char *call) {
    printf("[engine] %s\n", call);
    fflush(stdout);
    jclass calls = (*env)->FindClass(env, "org/CrossApp/lib/EngineCalls");
    if (calls == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID record = (*env)->GetStaticMethodID(env, calls, "record", "(Ljava/lang/String;)V");
    if (record == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jstring text = (*env)->NewStringUTF(env, call);
    (*env)->CallStaticVoidMethod(env, calls, record, text);
    (*env)->DeleteLocalRef(env, text);
}

/* copies a Java string (or "null") into buf */
static const char *str(JNIEnv *env, jstring s, char *buf, size_t size) {
    if (s == NULL) {
        snprintf(buf, size, "null");
        return buf;
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
    return buf;
}

#define B 512

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCPay_enterGameJava(JNIEnv *env, jclass cls, jstring id, jstring token, jint type) {
    char a[B], b[B], call[3 * B];
    snprintf(call, sizeof call, "enterGameJava(%s, %s, %d)", str(env, id, a, B), str(env, token, b, B), (int) type);
    report(env, call);
}

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCPay_ReturnLocations(JNIEnv *env, jclass cls, jstring nation, jstring province, jstring city, jstring district) {
    char a[B], b[B], c[B], d[B], call[5 * B];
    snprintf(call, sizeof call, "ReturnLocations(%s, %s, %s, %s)", str(env, nation, a, B), str(env, province, b, B),
             str(env, city, c, B), str(env, district, d, B));
    report(env, call);
}

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCPay_SendShareCmd(JNIEnv *env, jclass cls) {
    report(env, "SendShareCmd()");
}

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCPay_enterInterfaceJava(JNIEnv *env, jclass cls, jint id) {
    char call[B];
    snprintf(call, sizeof call, "enterInterfaceJava(%d)", (int) id);
    report(env, call);
}

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCPay_setEnterInterface(JNIEnv *env, jclass cls, jint id) {
    char call[B];
    snprintf(call, sizeof call, "setEnterInterface(%d)", (int) id);
    report(env, call);
}

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCPay_setPaymentStart(JNIEnv *env, jclass cls, jstring txId, jstring payType, jstring currency, jint amount) {
    char a[B], b[B], c[B], call[4 * B];
    snprintf(call, sizeof call, "setPaymentStart(%s, %s, %s, %d)", str(env, txId, a, B), str(env, payType, b, B),
             str(env, currency, c, B), (int) amount);
    report(env, call);
}

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCJPush_setRegId(JNIEnv *env, jclass cls, jstring regId) {
    char a[B], call[2 * B];
    snprintf(call, sizeof call, "setRegId(%s)", str(env, regId, a, B));
    report(env, call);
}

JNIEXPORT void JNICALL Java_com_jaltalin_eShowApp_SCJPush_setCustomMessage(JNIEnv *env, jclass cls, jstring message, jstring extras) {
    char a[B], b[B], call[3 * B];
    snprintf(call, sizeof call, "setCustomMessage(%s, %s)", str(env, message, a, B), str(env, extras, b, B));
    report(env, call);
}
