/* Stand-in for the device's key expansion module library: the natives of
 * cip.sidecar.NativeSideCarManager, two modules of 14 keys each beside the phone's own line keys.
 * Keys are numbered on from the phone's: init gives the number of the phone's own slots, so with 8
 * the key numbers 9-22 are module 1's keys 1-14 and 23-36 module 2's.
 * - init(load1, load2, font, slots) attaches module 1 when load1 is not empty and module 2 when
 *   load2 is not empty. Each attached module reports, to the thread waiting in waitForCallback, a
 *   cip.sidecar.SidecarCallback of type 1 (online, module 0 or 1) and then its contrast (type 3 for
 *   module 1, 4 for module 2, the level in the module field). A module starts at level 15.
 * - requestLoadName(module) answers a type 5 callback (module 1 or 2) whose loadId is the load the
 *   module was given, without its ".SBN".
 * - setText, hilightText and drawLine: the text (null terminated, in the phone's charset, taken as
 *   ISO-8859-1), its attributes (bit 0 reverse, bit 1 double height) and highlight are kept per
 *   key; drawLine of a key prints it when it changed: "Sidecar 1 key 5: "2009" [reverse]".
 * - setIcon(key, icon, second, ms) prints the key's icon when it changed: one icon, or two shown
 *   in turn every ms milliseconds, each with the use the Java side makes of it ("Sidecar 1 key 5:
 *   icon 29/34 ringing every 100 ms").
 * - setContrast(module, code, value): code 0 sets the level (the Java side already sends
 *   31 - contrast), 17 and 16 step the contrast up and down by value; it prints the contrast and
 *   the level: "Sidecar 1: contrast 23 (level 8)". Contrast is 31 - level.
 * - shutDown detaches the modules. Callbacks are handed out between initWaitForCallback and
 *   cancelWaitForCallback; cancel wakes the waiting thread, which gets null. Those queued before
 *   the wait is set up (init runs first) are kept.
 * The lamps of the module keys are lit through NativeIO (lightLamp, group 3), which prints them as
 * "lamp side<module> <key> ...", and the module keys are typed on the phone's standard input, read
 * by NativeIO: "side1 5" presses module 1's key 5, handed to the phone as its line key 13.
 * Not written, because nothing in the Java code calls them: reset, setLamp, getStatistic. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include "jstr.h"

#define MODULES 2
#define KEYS 14
#define LEVEL_MAX 31
#define LEVEL_START 15
#define MAX_EVENTS 16

typedef struct { int type, module; char *loadId; } Callback;

typedef struct {
    char *text;                 /* as last set */
    int attrs, lit;             /* setText settings, hilightText since the last setText */
    char *shown;                /* the text line last printed */
    int icon, second, ms;       /* as last printed; icon -1 before the first */
} Key;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;
static Callback events[MAX_EVENTS];
static int nevents, waitActive;
static int slots = 8;
static int attached[MODULES];
static char *loads[MODULES];
static int level[MODULES] = { LEVEL_START, LEVEL_START };
static Key keys[MODULES][KEYS];

static void say(const char *line)
{
    printf("%s\n", line);
    fflush(stdout);
}

/* Under mu. */
static void post(int type, int module, const char *loadId)
{
    if (nevents == MAX_EVENTS) return;
    events[nevents].type = type;
    events[nevents].module = module;
    events[nevents].loadId = loadId ? strdup(loadId) : NULL;
    nevents++;
    pthread_cond_broadcast(&cv);
}

/* The module (0 or 1) and key (0-13) of a key number; 0 when no attached module has it. */
static int keyOf(int line, int *module, int *key)
{
    int n = line - slots - 1;
    if (n < 0 || n >= MODULES * KEYS || !attached[n / KEYS]) return 0;
    *module = n / KEYS;
    *key = n % KEYS;
    return 1;
}

/* ISO-8859-1 bytes to UTF-8. */
static char *latin1(const unsigned char *s, int n)
{
    char *r = malloc(2 * n + 1), *p = r;
    for (int i = 0; i < n && s[i]; i++) {
        if (s[i] < 0x80) *p++ = s[i];
        else { *p++ = 0xC0 | s[i] >> 6; *p++ = 0x80 | (s[i] & 0x3F); }
    }
    *p = 0;
    return r;
}

/* What the Java side shows with each icon. */
static const char *iconName(int icon)
{
    switch (icon) {
    case 6: return "in use";
    case 7: case 8: return "in use elsewhere";
    case 9: return "idle";
    case 11: case 12: return "hold";
    case 29: case 34: return "ringing";
    case 78: case 79: return "message waiting";
    case 68: return "speed dial";
    case 113: return "on";
    case 114: return "off";
    case 2: return "feature";
    default: return "";
    }
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_init(JNIEnv *env, jclass cls, jstring load1, jstring load2, jstring font, jint count)
{
    char *l[MODULES] = { cstr(env, load1), cstr(env, load2) }, *f = cstr(env, font), line[512];
    pthread_mutex_lock(&mu);
    slots = count;
    for (int m = 0; m < MODULES; m++) {
        free(loads[m]);
        loads[m] = l[m];
        attached[m] = l[m] && *l[m];
        for (int k = 0; k < KEYS; k++) {
            free(keys[m][k].text);
            free(keys[m][k].shown);
            memset(&keys[m][k], 0, sizeof keys[m][k]);
            keys[m][k].icon = -1;
        }
    }
    snprintf(line, sizeof line, "Sidecar: init: module 1 %s%s, module 2 %s%s, font %s, keys %d-%d",
             attached[0] ? "load " : "", attached[0] ? l[0] : "none", attached[1] ? "load " : "",
             attached[1] ? l[1] : "none", f ? f : "", count + 1, count + MODULES * KEYS);
    say(line);
    for (int m = 0; m < MODULES; m++) {
        if (!attached[m]) continue;
        post(1, m, NULL);
        post(3 + m, level[m], NULL);
    }
    pthread_mutex_unlock(&mu);
    free(f);
}

JNIEXPORT void JNICALL Java_cip_sidecar_NativeSideCarManager_shutDown(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    attached[0] = attached[1] = 0;
    say("Sidecar: shut down");
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_hilightText(JNIEnv *env, jclass cls, jint line)
{
    int m, k;
    pthread_mutex_lock(&mu);
    int ok = keyOf(line, &m, &k);
    if (ok) keys[m][k].lit = 1;
    pthread_mutex_unlock(&mu);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_setText(JNIEnv *env, jclass cls, jint line, jbyteArray text, jint settings)
{
    int m, k, n = text ? (*env)->GetArrayLength(env, text) : 0;
    unsigned char *b = malloc(n + 1);
    if (n) (*env)->GetByteArrayRegion(env, text, 0, n, (jbyte *)b);
    b[n] = 0;
    pthread_mutex_lock(&mu);
    int ok = keyOf(line, &m, &k);
    if (ok) {
        free(keys[m][k].text);
        keys[m][k].text = latin1(b, n);
        keys[m][k].attrs = settings;
        keys[m][k].lit = 0;
    }
    pthread_mutex_unlock(&mu);
    free(b);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* Prints the key's text when it differs from the one printed last. */
JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_drawLine(JNIEnv *env, jclass cls, jint line, jint state)
{
    int m, k;
    char shown[256];
    pthread_mutex_lock(&mu);
    int ok = keyOf(line, &m, &k);
    if (ok && keys[m][k].text) {
        Key *key = &keys[m][k];
        snprintf(shown, sizeof shown, "\"%s\"%s%s%s", key->text, key->attrs & 1 ? " [reverse]" : "",
                 key->attrs & 2 ? " [double]" : "", key->lit ? " [highlighted]" : "");
        if (!key->shown || strcmp(key->shown, shown)) {
            char out[320];
            free(key->shown);
            key->shown = strdup(shown);
            snprintf(out, sizeof out, "Sidecar %d key %d: %s", m + 1, k + 1, shown);
            say(out);
        }
    }
    pthread_mutex_unlock(&mu);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_cip_sidecar_NativeSideCarManager_setIcon(JNIEnv *env, jclass cls, jint line, jint icon, jint second, jint ms)
{
    int m, k;
    char out[160];
    pthread_mutex_lock(&mu);
    int ok = keyOf(line, &m, &k);
    if (ok) {
        Key *key = &keys[m][k];
        if (key->icon != icon || key->second != second || key->ms != ms) {
            key->icon = icon;
            key->second = second;
            key->ms = ms;
            if (icon == second || !ms)
                snprintf(out, sizeof out, "Sidecar %d key %d: icon %d %s", m + 1, k + 1, icon, iconName(icon));
            else
                snprintf(out, sizeof out, "Sidecar %d key %d: icon %d/%d %s every %d ms", m + 1, k + 1, icon,
                         second, iconName(icon), ms);
            say(out);
        }
    }
    pthread_mutex_unlock(&mu);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_setContrast(JNIEnv *env, jclass cls, jint module, jint code, jint value)
{
    char out[128];
    int m = module - 1, r = 0;
    pthread_mutex_lock(&mu);
    if (m < 0 || m >= MODULES || !attached[m]) {
        snprintf(out, sizeof out, "Sidecar: refused: contrast for module %d, not attached", module);
        r = -1;
    } else if (code == 0 && value >= 0 && value <= LEVEL_MAX) {
        level[m] = value;
        snprintf(out, sizeof out, "Sidecar %d: contrast %d (level %d)", module, LEVEL_MAX - level[m], level[m]);
    } else if (code == 17 || code == 16) {
        level[m] += code == 17 ? -value : value;
        if (level[m] < 0) level[m] = 0;
        if (level[m] > LEVEL_MAX) level[m] = LEVEL_MAX;
        snprintf(out, sizeof out, "Sidecar %d: contrast %s %d: %d (level %d)", module, code == 17 ? "up" : "down",
                 value, LEVEL_MAX - level[m], level[m]);
    } else {
        snprintf(out, sizeof out, "Sidecar: refused: contrast code %d value %d", code, value);
        r = -1;
    }
    say(out);
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_requestLoadName(JNIEnv *env, jclass cls, jint module)
{
    int m = module - 1, r = -1;
    pthread_mutex_lock(&mu);
    if (m >= 0 && m < MODULES && attached[m]) {
        char *id = strdup(loads[m]), *dot = strrchr(id, '.');
        if (dot && !strcasecmp(dot, ".SBN")) *dot = 0;
        post(5, module, id);
        free(id);
        r = 0;
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_initWaitForCallback(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    waitActive = 1;
    pthread_mutex_unlock(&mu);
    return 0;
}

/* Blocks until a callback is queued; null once the wait is cancelled (or was never set up). */
JNIEXPORT jobject JNICALL Java_cip_sidecar_NativeSideCarManager_waitForCallback(JNIEnv *env, jclass cls)
{
    Callback e;
    pthread_mutex_lock(&mu);
    while (waitActive && nevents == 0) pthread_cond_wait(&cv, &mu);
    if (!waitActive || nevents == 0) { pthread_mutex_unlock(&mu); return NULL; }
    e = events[0];
    memmove(events, events + 1, --nevents * sizeof *events);
    pthread_mutex_unlock(&mu);

    jobject r = NULL;
    jclass c = (*env)->FindClass(env, "cip/sidecar/SidecarCallback");
    jmethodID ctor = c ? (*env)->GetMethodID(env, c, "<init>", "()V") : NULL;
    jfieldID type = c ? (*env)->GetFieldID(env, c, "type", "I") : NULL;
    jfieldID module = c ? (*env)->GetFieldID(env, c, "module", "I") : NULL;
    jfieldID loadId = c ? (*env)->GetFieldID(env, c, "loadId", "Ljava/lang/String;") : NULL;
    if (ctor && type && module && loadId && (r = (*env)->NewObject(env, c, ctor))) {
        (*env)->SetIntField(env, r, type, e.type);
        (*env)->SetIntField(env, r, module, e.module);
        if (e.loadId) (*env)->SetObjectField(env, r, loadId, jstr(env, e.loadId));
    }
    free(e.loadId);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_sidecar_NativeSideCarManager_cancelWaitForCallback(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    waitActive = 0;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mu);
    return 0;
}
