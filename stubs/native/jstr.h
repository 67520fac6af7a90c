/* Shared by the stand-ins: Java strings made from real UTF-8 bytes, not JNI's modified UTF-8
 * (bad bytes become U+FFFD rather than upsetting JNI). */
#include <jni.h>
#include <string.h>

static jstring jstr(JNIEnv *env, const char *s)
{
    if (!s) return NULL;
    jsize n = strlen(s);
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (!a) return NULL;
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)s);
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, c, m, a, (*env)->NewStringUTF(env, "UTF-8"));
}
