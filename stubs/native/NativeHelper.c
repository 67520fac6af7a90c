/* Stand-in for the device's NativeHelper library: the native of app.sys.NativeRestartHelper.
 * A restart ends the Java program with exit status 75, and the ./phone script starts it again. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT void JNICALL Java_app_sys_NativeRestartHelper_onRestart(JNIEnv *env, jclass cls)
{
    fflush(stdout);
    exit(75);
}
