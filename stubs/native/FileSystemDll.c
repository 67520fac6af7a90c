/* Stand-in for the device's FileSystemDll library: the natives of cip.io.Util
 * (thread naming and DNS look-ups), done with the host's pthread and resolver, and of
 * cip.io.NativeFile, whose flash, RAM and cache file systems are the directories flash, ram
 * and cache under the Java system property device.storage (default "storage"). */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <sched.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>
#include <netdb.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

/* getaddrinfo/getnameinfo error code (EAI_*) of this thread's last look-up, 0 on success. */
static __thread int lastDnsError;

JNIEXPORT void JNICALL Java_cip_io_Util_setThreadName(JNIEnv *env, jclass cls, jstring name)
{
    if (!name) return;
    const char *s = (*env)->GetStringUTFChars(env, name, NULL);
    if (!s) { (*env)->ExceptionClear(env); return; }
    char buf[16];                       /* Linux allows 15 chars plus NUL */
    strncpy(buf, s, sizeof buf - 1);
    buf[sizeof buf - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, name, s);
    pthread_setname_np(pthread_self(), buf);
}

JNIEXPORT jstring JNICALL Java_cip_io_Util_getHostByName(JNIEnv *env, jclass cls, jstring host)
{
    if (!host) { lastDnsError = EAI_NONAME; return NULL; }
    const char *h = (*env)->GetStringUTFChars(env, host, NULL);
    if (!h) return NULL;
    struct addrinfo hints = { .ai_family = AF_INET, .ai_socktype = SOCK_STREAM }, *res = NULL;
    int rc = getaddrinfo(h, NULL, &hints, &res);
    (*env)->ReleaseStringUTFChars(env, host, h);
    if (rc == 0 && !res) rc = EAI_NONAME;
    lastDnsError = rc;
    if (rc) return NULL;
    char ip[INET_ADDRSTRLEN];
    inet_ntop(AF_INET, &((struct sockaddr_in *)res->ai_addr)->sin_addr, ip, sizeof ip);
    freeaddrinfo(res);
    return (*env)->NewStringUTF(env, ip);
}

JNIEXPORT jstring JNICALL Java_cip_io_Util_getNameByIP(JNIEnv *env, jclass cls, jstring ip)
{
    if (!ip) { lastDnsError = EAI_NONAME; return NULL; }
    const char *s = (*env)->GetStringUTFChars(env, ip, NULL);
    if (!s) return NULL;
    struct sockaddr_in sa = { .sin_family = AF_INET };
    int ok = inet_pton(AF_INET, s, &sa.sin_addr) == 1;
    (*env)->ReleaseStringUTFChars(env, ip, s);
    if (!ok) { lastDnsError = EAI_NONAME; return NULL; }
    char name[NI_MAXHOST];
    int rc = getnameinfo((struct sockaddr *)&sa, sizeof sa, name, sizeof name, NULL, 0, NI_NAMEREQD);
    lastDnsError = rc;
    return rc ? NULL : (*env)->NewStringUTF(env, name);
}

JNIEXPORT jint JNICALL Java_cip_io_Util_getLastDNSError(JNIEnv *env, jclass cls)
{
    return lastDnsError;
}

/* Gives up the processor once; always 0. */
JNIEXPORT jint JNICALL Java_cip_io_Util_signalOSWait(JNIEnv *env, jclass cls)
{
    sched_yield();
    return 0;
}

/* Makes <device.storage>/<name> and returns its path. */
static jstring mount(JNIEnv *env, const char *name)
{
    jclass c = (*env)->FindClass(env, "java/lang/System");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring root = (*env)->CallStaticObjectMethod(env, c, m, (*env)->NewStringUTF(env, "device.storage"),
                                                  (*env)->NewStringUTF(env, "storage"));
    const char *r = (*env)->GetStringUTFChars(env, root, NULL);
    char path[4096];
    mkdir(r, 0777);
    snprintf(path, sizeof path, "%s/%s", r, name);
    (*env)->ReleaseStringUTFChars(env, root, r);
    mkdir(path, 0777);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_mountFlashFileSystem(JNIEnv *env, jclass cls)
{
    return mount(env, "flash");
}

JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_mountRamFileSystem(JNIEnv *env, jclass cls)
{
    return mount(env, "ram");
}

JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_mountCacheFileSystem(JNIEnv *env, jclass cls)
{
    return mount(env, "cache");
}

JNIEXPORT jstring JNICALL Java_cip_io_NativeFile_getDirectorySeparator(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "/");
}
