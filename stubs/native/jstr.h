/* Shared by the stand-ins: Java strings to and from real UTF-8 bytes, not JNI's modified UTF-8
 * (bad bytes become U+FFFD rather than upsetting JNI), and Java system properties; cstr's and
 * sysprop's results are malloc'd, NULL when there is no string. */
#include <jni.h>
#include <stdlib.h>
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

static char *cstr(JNIEnv *env, jstring s)
{
    if (!s) return NULL;
    jclass c = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray a = (*env)->CallObjectMethod(env, s, m, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env) || !a) return NULL;
    jsize n = (*env)->GetArrayLength(env, a);
    char *r = malloc(n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *)r);
    r[n] = 0;
    return r;
}

static char *sysprop(JNIEnv *env, const char *name)
{
    jclass c = (*env)->FindClass(env, "java/lang/System");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, name));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionClear(env); return NULL; }
    return cstr(env, v);
}
