/* Stand-in for the device's TraceServer library: the natives of cip.trace.JavaTracer that the
 * Java code calls. Each trace line is appended to the file named by the Java system property
 * device.trace.file (default "trace.log"), a line at a time. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>

static FILE *out;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static void openTrace(JNIEnv *env)
{
    jclass c = (*env)->FindClass(env, "java/lang/System");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring path = (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, "device.trace.file"),
                                                  (*env)->NewStringUTF(env, "trace.log"));
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    out = fopen(p, "a");
    if (out) setvbuf(out, NULL, _IOLBF, 0);     /* each line reaches the file as it is traced */
    (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_FileTrace(JNIEnv *env, jclass cls, jint level, jstring message, jboolean alwaysWrite)
{
    const char *s = (*env)->GetStringUTFChars(env, message, NULL);
    pthread_mutex_lock(&mu);
    if (!out) openTrace(env);
    if (out) fprintf(out, "%s\n", s);
    pthread_mutex_unlock(&mu);
    (*env)->ReleaseStringUTFChars(env, message, s);
    return out ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_cip_trace_JavaTracer_FlushFileTrace(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    if (out) fflush(out);
    pthread_mutex_unlock(&mu);
    return 0;
}
