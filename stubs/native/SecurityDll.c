/* Stand-in for the device's SecurityDll library: the natives of cip.sec.NativeSecurity. It keeps
 * the certificate trust list (CTL) as a text file, one entity a line (name, address, role, whether
 * its certificate is held, tab separated), named CTLFile in the flash directory under the Java
 * system property device.storage (default "storage"), so an erase or an added SRST entity
 * survives a restart; without the file the list is empty. It keeps the security mode, the CAPF
 * servers set and a CAPF session that enrols or deletes the locally significant certificate (LSC)
 * at once, and prints what it is asked to do on "Security:" lines.
 * Role numbers: 0 CCM, 1 TFTP, 2 SRST, 3 CAPF. lookupCTL answers 0 when the name or address is in
 * the list, 1 when it is not. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include "jstr.h"

#define MAX_ENTRIES 32
#define MAX_CAPF 3

typedef struct { char *name, *ip; int role, cert; } Entity;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static Entity ctl[MAX_ENTRIES];
static int count, loaded, lastError, secureMode;
static char *ctlPath;
static struct { char *ip; int port; } capf[MAX_CAPF];
static int capfCount;
static int lscInstalled, capfStatus;          /* capfStatus: 0 none, 3 done, 6 failed */
static const char *capfMessage = "";

static void say(const char *fmt, const char *a, int n)
{
    printf("Security: ");
    printf(fmt, a, n);
    printf("\n");
    fflush(stdout);
}

static char *copy(const char *s) { return strdup(s ? s : ""); }

static void clearList(void)
{
    for (int i = 0; i < count; i++) { free(ctl[i].name); free(ctl[i].ip); }
    count = 0;
}

/* The file of the list, <device.storage>/flash/CTLFile. */
static const char *path(JNIEnv *env)
{
    if (!ctlPath) {
        char *root = sysprop(env, "device.storage");
        const char *r = root ? root : "storage";
        ctlPath = malloc(strlen(r) + 32);
        sprintf(ctlPath, "%s/flash", r);
        mkdir(r, 0777);
        mkdir(ctlPath, 0777);
        strcat(ctlPath, "/CTLFile");
        free(root);
    }
    return ctlPath;
}

static void load(JNIEnv *env)
{
    if (loaded) return;
    loaded = 1;
    FILE *f = fopen(path(env), "r");
    if (!f) return;
    char line[512];
    while (count < MAX_ENTRIES && fgets(line, sizeof line, f)) {
        char *name = strtok(line, "\t\n"), *ip = strtok(NULL, "\t\n");
        char *role = strtok(NULL, "\t\n"), *cert = strtok(NULL, "\t\n");
        if (!name) continue;
        ctl[count].name = copy(name);
        ctl[count].ip = copy(ip && strcmp(ip, "-") ? ip : "");
        ctl[count].role = role ? atoi(role) : 0;
        ctl[count].cert = cert ? atoi(cert) : 0;
        count++;
    }
    fclose(f);
}

static void save(JNIEnv *env)
{
    if (!count) { remove(path(env)); return; }
    FILE *f = fopen(path(env), "w");
    if (!f) return;
    for (int i = 0; i < count; i++)
        fprintf(f, "%s\t%s\t%d\t%d\n", ctl[i].name, ctl[i].ip[0] ? ctl[i].ip : "-", ctl[i].role, ctl[i].cert);
    fclose(f);
}

static void removeRole(JNIEnv *env, int role)
{
    int k = 0;
    for (int i = 0; i < count; i++) {
        if (ctl[i].role == role) { free(ctl[i].name); free(ctl[i].ip); }
        else ctl[k++] = ctl[i];
    }
    count = k;
    save(env);
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_initNativeSecurityApp(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    load(env);
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT void JNICALL Java_cip_sec_NativeSecurity_disposeNativeSecurityApp(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    clearList();
    loaded = 0;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getLastCTLError(JNIEnv *env, jclass cls)
{
    return lastError;
}

/* The list is read again from its file. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_updateCTL(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    clearList();
    loaded = 0;
    load(env);
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_eraseCTL(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    load(env);
    clearList();
    save(env);
    pthread_mutex_unlock(&mu);
    say("CTL erased%s", "", 0);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setSecureMode(JNIEnv *env, jclass cls, jint mode)
{
    static const char *names[] = { "non-secure", "authenticated", "encrypted" };
    secureMode = mode;
    say("security mode %s (%d)", mode >= 0 && mode <= 2 ? names[mode] : "unknown", mode);
    return 0;
}

/* A new cip.sec.CtlInfoObject with the entries of the list. */
JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getCTLInfo(JNIEnv *env, jclass cls)
{
    jclass c = (*env)->FindClass(env, "cip/sec/CtlInfoObject");
    if (!c) return NULL;
    jobject info = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    jmethodID add = (*env)->GetMethodID(env, c, "addEntry", "(Ljava/lang/String;Ljava/lang/String;IZ)V");
    pthread_mutex_lock(&mu);
    load(env);
    for (int i = 0; i < count; i++)
        (*env)->CallVoidMethod(env, info, add, jstr(env, ctl[i].name), jstr(env, ctl[i].ip),
                               ctl[i].role, ctl[i].cert ? JNI_TRUE : JNI_FALSE);
    pthread_mutex_unlock(&mu);
    return info;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_lookupCTL(JNIEnv *env, jclass cls, jstring name, jint type)
{
    char *n = cstr(env, name);
    int found = 0;
    pthread_mutex_lock(&mu);
    load(env);
    for (int i = 0; n && i < count && !found; i++)
        found = !strcmp(ctl[i].name, n) || !strcmp(ctl[i].ip, n);
    pthread_mutex_unlock(&mu);
    free(n);
    return found ? 0 : 1;
}

/* Type 1 adds an SRST gateway, type 2 a server; an entity of that name is replaced. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_addEntityToCtl(JNIEnv *env, jclass cls, jint type,
        jstring name, jstring ip, jstring certFile, jbyteArray certData, jint flags)
{
    char *n = cstr(env, name), *a = cstr(env, ip);
    int cert = certData && (*env)->GetArrayLength(env, certData) > 0;
    int role = type == 1 ? 2 : 0, i;
    if (!n || !*n) { free(n); free(a); lastError = 1; return 1; }
    pthread_mutex_lock(&mu);
    load(env);
    for (i = 0; i < count && strcmp(ctl[i].name, n); i++)
        ;
    if (i == count && count == MAX_ENTRIES) { pthread_mutex_unlock(&mu); free(n); free(a); lastError = 2; return 2; }
    if (i == count) count++;
    else { free(ctl[i].name); free(ctl[i].ip); }
    ctl[i].name = n;
    ctl[i].ip = copy(a);
    ctl[i].role = role;
    ctl[i].cert = cert;
    save(env);
    pthread_mutex_unlock(&mu);
    free(a);
    say("CTL entity %s added", ctl[i].name, 0);
    lastError = 0;
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_removeSrstEntities(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    load(env);
    removeRole(env, 2);
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_removeTftpEntities(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    load(env);
    removeRole(env, 1);
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_clearCapf(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    for (int i = 0; i < capfCount; i++) free(capf[i].ip);
    capfCount = 0;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_setCapf(JNIEnv *env, jclass cls, jstring ip, jint port)
{
    char *a = cstr(env, ip);
    if (!a || !*a) { free(a); return 1; }
    pthread_mutex_lock(&mu);
    if (capfCount == MAX_CAPF) { pthread_mutex_unlock(&mu); free(a); return 2; }
    capf[capfCount].ip = a;
    capf[capfCount].port = port;
    capfCount++;
    pthread_mutex_unlock(&mu);
    say("CAPF server %s port %d", a, port);
    return 0;
}

/* A new cip.sec.CapfInfoObject for the server slot, null for an empty slot. */
JNIEXPORT jobject JNICALL Java_cip_sec_NativeSecurity_getCapf(JNIEnv *env, jclass cls, jint tag)
{
    if (tag < 0 || tag >= capfCount) return NULL;
    jclass c = (*env)->FindClass(env, "cip/sec/CapfInfoObject");
    if (!c) return NULL;
    jobject info = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    jmethodID set = (*env)->GetMethodID(env, c, "setValue", "(Ljava/lang/String;Ljava/lang/String;III)V");
    pthread_mutex_lock(&mu);
    jstring ip = jstr(env, capf[tag].ip);
    int port = capf[tag].port;
    pthread_mutex_unlock(&mu);
    (*env)->CallVoidMethod(env, info, set, ip, ip, port, 0, 1);
    return info;
}

/* Operation 1 installs the LSC, 2 deletes it; without a CAPF server the session fails. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_startCapf(JNIEnv *env, jclass cls, jint op, jstring auth)
{
    pthread_mutex_lock(&mu);
    if (op == 2) {
        lscInstalled = 0;
        capfStatus = 3;
        capfMessage = "LSC deleted";
    } else if (capfCount == 0) {
        capfStatus = 6;
        capfMessage = "LSC enrolment failed: no CAPF server";
    } else {
        lscInstalled = 1;
        capfStatus = 3;
        capfMessage = "LSC installed";
    }
    pthread_mutex_unlock(&mu);
    say("CAPF session %s (%d)", capfMessage, op);
    return capfStatus == 6 ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_cancelCapf(JNIEnv *env, jclass cls)
{
    return 0;
}

/* Hands the status to cip.sec.CapfStatusObject.setValue(message, code, last error). */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getCapfStatus(JNIEnv *env, jclass cls)
{
    jclass c = (*env)->FindClass(env, "cip/sec/CapfStatusObject");
    if (!c) return 1;
    jmethodID set = (*env)->GetStaticMethodID(env, c, "setValue", "(Ljava/lang/String;II)V");
    pthread_mutex_lock(&mu);
    jstring message = jstr(env, capfMessage);
    int code = capfStatus, error = capfStatus == 6 ? 1 : -1;
    pthread_mutex_unlock(&mu);
    (*env)->CallStaticVoidMethod(env, c, set, message, code, error);
    return 0;
}

/* Certificate 1 is the LSC: 0 while it is installed, 1 otherwise. */
JNIEXPORT jint JNICALL Java_cip_sec_NativeSecurity_getCertInfo(JNIEnv *env, jclass cls, jint certNumber)
{
    return certNumber == 1 && lscInstalled ? 0 : 1;
}
