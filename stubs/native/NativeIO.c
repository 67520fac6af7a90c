/* Stand-in for the device's NativeIO library: the natives of cip.input.userio.NativeInputManager,
 * the phone's keys and lamps. getEvent reads key words, one key press per line, from the file
 * named by the Java system property device.input (default: standard input) once initInput has
 * been called, and returns each as a cip.input.userio.NativeEvent (kind, code, value, modifiers,
 * index; a cip.display.r2d.Point as data for a touch). A key press is two events, value 2 (key
 * down) then value 1 (press), as InputManager replays a key itself; the hook switch is one event.
 * Words (case does not matter):
 *     0-9 * #              keypad, kind 1, codes 1-9, 11 for 0, 10 for *, 12 for #; a run such
 *                          as 5551234 or **# is one press per character, 150 ms apart
 *     soft1 .. soft5       soft keys, kind 6, codes 1-5
 *     up down left right select (or ok)   navigation, kind 2, codes 1-5
 *     line1 .. line8       line keys, kind 3, code = line number (the lamp id of that line)
 *     side1 N, side2 N     key N (1-14) of key expansion module 1 or 2, the line keys that follow
 *                          the phone's own: kind 3, code 8 + 14 * (module - 1) + N
 *     speaker mute headset volup voldown  kind 4, codes 1-5
 *     onhook offhook       hook switch, kind 7, codes 6 and 7
 *     fn N                 function key N, kind 5, code N
 *     text WORDS           one character event each, kind 13, code = the UTF-16 character
 *     del                  kind 13, code 8 (backspace: deletes a character)
 *     touch X Y            kind 9 at screen point X,Y, button 1: press, release and click
 *                          (modifiers 0, 1, 2)
 *     event KIND CODE [VALUE [MODIFIERS [INDEX]]]   one raw event (value 1 by default), for the
 *                          kinds without a word (8, 10-12, 14 and up; 16 is CTI)
 * An unknown word prints one line to standard error listing the words. At the end of the input
 * getEvent waits until shutDown, which makes it return null.
 * lightLamp(group, id, pattern, second) prints "lamp <group> <id> <pattern>[ <second>]": group 3
 * is "line", 6 "audio", 8 "ringer", others "group N"; pattern 1 "off", 2 "on", 3 "blink",
 * 7 "flash", others "pattern N"; the second value is printed when it is not 0 (line lamps:
 * 2, 3 while ringing, 1 while in use elsewhere). A line lamp past the phone's own is a module key's,
 * printed as "lamp side<module> <key> ...".
 * sendTranslationKeys(keys, values) keeps the key translation table of the Alpha keypad list, each
 * letter with the digit of its key, and prints "keys Alpha: <n> keys". The table leaves "text"
 * alone: its events are characters, which the Java side maps to keys with the same table. */
#define _GNU_SOURCE
#include <errno.h>
#include <fcntl.h>
#include <jni.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <unistd.h>
#include <sys/stat.h>
#include "jstr.h"

#define LINE_KEYS 8
#define SIDE_KEYS 14

typedef struct { int kind, code, value, modifiers, index, point, x, y, pause; } Event;

/* The keys of a run follow one another as a person types them. */
#define RUN_PAUSE_MS 150

static pthread_once_t once = PTHREAD_ONCE_INIT;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;   /* guards inputOn and shut */
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;
static int inputOn, shut;
static int wake[2] = { -1, -1 };     /* shutDown writes a byte to wake[1] */

/* Used by the getEvent thread only. */
static int in = -1, eof;
static char *buf;
static size_t blen, bcap;
static Event *queue;
static int qhead, qlen, qcap;
static jclass cEvent, cPoint;
static jmethodID mInts, mData, mPoint;

/* The key translation table, letter to key digit; guarded by mu. */
static char **tkeys, **tvalues;
static int tcount;

static const char *usage =
    "NativeIO: unknown key word '%s'; use 0-9 * # (or a run like 5551234), soft1-soft5, up down left"
    " right select|ok, line1-line8, side1 N, side2 N, speaker mute headset volup voldown, onhook"
    " offhook, fn N, text WORDS, del, touch X Y, event KIND CODE [VALUE [MODIFIERS [INDEX]]]\n";

static void setup(void)
{
    if (pipe2(wake, O_CLOEXEC | O_NONBLOCK)) wake[0] = wake[1] = -1;
}

static void push(int kind, int code, int value, int modifiers)
{
    if (qhead + qlen == qcap) {
        if (qhead) { memmove(queue, queue + qhead, qlen * sizeof *queue); qhead = 0; }
        else queue = realloc(queue, (qcap = qcap ? 2 * qcap : 16) * sizeof *queue);
    }
    Event *e = &queue[qhead + qlen++];
    memset(e, 0, sizeof *e);
    e->kind = kind;
    e->code = code;
    e->value = value;
    e->modifiers = modifiers;
}

/* Key down, then the press. */
static void press(int kind, int code)
{
    push(kind, code, 2, 0);
    push(kind, code, 1, 0);
}

static int keypad(int c)
{
    if (c >= '1' && c <= '9') return c - '0';
    return c == '*' ? 10 : c == '0' ? 11 : c == '#' ? 12 : 0;
}

/* A decimal number filling the whole word, or -1. */
static int number(const char *s)
{
    char *end;
    if (!s || !*s) return -1;
    long v = strtol(s, &end, 10);
    return *end || v < 0 || v > 0x7fffffff ? -1 : (int)v;
}

/* One character event per UTF-16 unit of the UTF-8 text; bad bytes become U+FFFD. */
static void text(const unsigned char *s)
{
    while (*s) {
        int c = *s++, more = 0;
        if (c >= 0xF0 && c < 0xF8) { c &= 7; more = 3; }
        else if (c >= 0xE0) { c &= 15; more = 2; }
        else if (c >= 0xC0) { c &= 31; more = 1; }
        else if (c >= 0x80) c = 0xFFFD;
        for (; more && (*s & 0xC0) == 0x80; more--) c = c << 6 | (*s++ & 0x3F);
        if (more || c > 0x10FFFF) c = 0xFFFD;
        if (c >= 0x10000) {
            push(13, 0xD800 | (c - 0x10000) >> 10, 1, 0);
            push(13, 0xDC00 | (c & 0x3FF), 1, 0);
        } else push(13, c, 1, 0);
    }
}

/* Queues the events of one line; 0 when the line is not a key word. */
static int parse(char *line)
{
    static const char *nav[] = { "up", "down", "left", "right", "select" };
    static const char *aux[] = { "speaker", "mute", "headset", "volup", "voldown" };
    char *w = line, *rest, *arg[5], *save;
    int n = 0, k;
    while (*w == ' ' || *w == '\t') w++;
    rest = w + strcspn(w, " \t");
    if (*rest) *rest++ = 0;

    if (!strcasecmp(w, "text")) {
        if (!*rest) return 0;
        text((unsigned char *)rest);
        return 1;
    }
    for (char *t = strtok_r(rest, " \t", &save); t; t = strtok_r(NULL, " \t", &save)) {
        if (n == 5) return 0;
        arg[n++] = t;
    }
    for (k = 0; w[k] && keypad(w[k]); k++) ;
    if (!w[k] && !n) {
        for (k = 0; w[k]; k++) {
            press(1, keypad(w[k]));
            if (k) queue[qhead + qlen - 2].pause = RUN_PAUSE_MS;
        }
        return 1;
    }
    for (k = 0; k < 5; k++) {
        if (!n && !strcasecmp(w, nav[k])) { press(2, k + 1); return 1; }
        if (!n && !strcasecmp(w, aux[k])) { press(4, k + 1); return 1; }
    }
    if (n) ;
    else if (!strcasecmp(w, "ok")) press(2, 5);
    else if (!strncasecmp(w, "soft", 4) && (k = number(w + 4)) >= 1 && k <= 5) press(6, k);
    else if (!strncasecmp(w, "line", 4) && (k = number(w + 4)) >= 1 && k <= LINE_KEYS) press(3, k);
    else if (!strcasecmp(w, "onhook")) push(7, 6, 1, 0);
    else if (!strcasecmp(w, "offhook")) push(7, 7, 1, 0);
    else if (!strcasecmp(w, "del")) push(13, '\b', 1, 0);
    else return 0;
    if (!n) return 1;

    if (!strcasecmp(w, "fn") && n == 1 && (k = number(arg[0])) >= 1) { press(5, k); return 1; }
    if (!strncasecmp(w, "side", 4) && (k = number(w + 4)) >= 1 && k <= 2 && n == 1) {
        int key = number(arg[0]);
        if (key < 1 || key > SIDE_KEYS) return 0;
        press(3, LINE_KEYS + SIDE_KEYS * (k - 1) + key);
        return 1;
    }
    if (!strcasecmp(w, "touch") && n == 2) {
        int x = number(arg[0]), y = number(arg[1]);
        if (x < 0 || y < 0) return 0;
        for (k = 0; k < 3; k++) {
            push(9, 0, 1, k);
            queue[qhead + qlen - 1].point = 1;
            queue[qhead + qlen - 1].x = x;
            queue[qhead + qlen - 1].y = y;
        }
        return 1;
    }
    if (!strcasecmp(w, "event") && n >= 2) {
        int v[5] = { 0, 0, 1, 0, 0 };
        for (k = 0; k < n; k++) if ((v[k] = number(arg[k])) < 0) return 0;
        if (v[0] == 1 || v[0] == 9) return 0;    /* keypad and touch have their own words */
        push(v[0], v[1], v[2], v[3]);
        queue[qhead + qlen - 1].index = v[4];
        return 1;
    }
    return 0;
}

/* Waits for the next line of input; NULL once shutDown is called. At the end of the input it
 * waits for shutDown alone. */
static char *readLine(void)
{
    for (;;) {
        char *nl = blen ? memchr(buf, '\n', blen) : NULL;
        if (nl || (eof && blen)) {
            size_t n = nl ? (size_t)(nl - buf) : blen;
            char *line = malloc(n + 1);
            memcpy(line, buf, n);
            line[n] = 0;
            if (n && line[n - 1] == '\r') line[n - 1] = 0;
            blen -= nl ? n + 1 : n;
            memmove(buf, buf + (nl ? n + 1 : n), blen);
            return line;
        }
        struct pollfd p[2] = { { wake[0], POLLIN, 0 }, { eof ? -1 : in, POLLIN, 0 } };
        if (poll(p, 2, -1) < 0) {
            if (errno == EINTR) continue;
            return NULL;
        }
        if (p[0].revents) return NULL;
        if (!p[1].revents) continue;
        if (bcap - blen < 4096) buf = realloc(buf, bcap += 4096);
        ssize_t r = read(in, buf + blen, bcap - blen);
        if (r > 0) blen += r;
        else if (r == 0 || (errno != EAGAIN && errno != EINTR)) eof = 1;
    }
}

static jobject make(JNIEnv *env, Event *e)
{
    if (!cEvent) {
        jclass c = (*env)->FindClass(env, "cip/input/userio/NativeEvent");
        if (!c) return NULL;
        cEvent = (*env)->NewGlobalRef(env, c);
        mInts = (*env)->GetMethodID(env, cEvent, "<init>", "(IIIII)V");
        mData = (*env)->GetMethodID(env, cEvent, "<init>", "(ILjava/lang/Object;III)V");
        if (!mInts || !mData) { cEvent = NULL; return NULL; }
    }
    if (!e->point)
        return (*env)->NewObject(env, cEvent, mInts, e->kind, e->code, e->value, e->modifiers, e->index);
    if (!cPoint) {
        jclass c = (*env)->FindClass(env, "cip/display/r2d/Point");
        if (!c) return NULL;
        cPoint = (*env)->NewGlobalRef(env, c);
        if (!(mPoint = (*env)->GetMethodID(env, cPoint, "<init>", "(II)V"))) { cPoint = NULL; return NULL; }
    }
    jobject pt = (*env)->NewObject(env, cPoint, mPoint, e->x, e->y);
    if (!pt) return NULL;
    return (*env)->NewObject(env, cEvent, mData, e->kind, pt, e->value, e->modifiers, e->index);
}

/* Keys are read only from the first initInput on. */
JNIEXPORT void JNICALL Java_cip_input_userio_NativeInputManager_initInput(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    inputOn = 1;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mu);
}

/* Called first on each new event thread: a shutDown before it no longer counts. */
JNIEXPORT void JNICALL Java_cip_input_userio_NativeInputManager_initOutput(JNIEnv *env, jclass cls)
{
    char c;
    pthread_once(&once, setup);
    pthread_mutex_lock(&mu);
    shut = 0;
    while (read(wake[0], &c, 1) == 1) ;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jobject JNICALL Java_cip_input_userio_NativeInputManager_getEvent(JNIEnv *env, jclass cls)
{
    pthread_once(&once, setup);
    pthread_mutex_lock(&mu);
    while (!inputOn && !shut) pthread_cond_wait(&cv, &mu);
    int stop = shut;
    pthread_mutex_unlock(&mu);
    if (stop) return NULL;

    if (in < 0) {
        char *path = sysprop(env, "device.input"), *home = sysprop(env, "java.home"), *modules;
        struct stat a, b;
        in = path && *path ? open(path, O_RDONLY | O_NONBLOCK | O_CLOEXEC) : 0;
        if (in < 0) { in = 0; eof = 1; }
        /* With standard input closed, descriptor 0 is the first file the VM opened. */
        if (!in && home && asprintf(&modules, "%s/lib/modules", home) >= 0) {
            if (!stat(modules, &a) && !fstat(0, &b) && a.st_dev == b.st_dev && a.st_ino == b.st_ino) eof = 1;
            free(modules);
        }
        free(path);
        free(home);
    }
    while (!qlen) {
        char *line = readLine();
        if (!line) return NULL;
        char *w = line + strspn(line, " \t");
        if (*w && !parse(w)) { fprintf(stderr, usage, w); fflush(stderr); }
        free(line);
    }
    Event e = queue[qhead];
    qhead++;
    if (!--qlen) qhead = 0;
    if (e.pause) usleep(e.pause * 1000);
    return make(env, &e);
}

/* Makes a waiting getEvent return null, now and on every later call until initOutput. */
JNIEXPORT void JNICALL Java_cip_input_userio_NativeInputManager_shutDown(JNIEnv *env, jclass cls)
{
    pthread_once(&once, setup);
    pthread_mutex_lock(&mu);
    shut = 1;
    pthread_cond_broadcast(&cv);
    if (write(wake[1], "x", 1) < 0) { /* a full pipe wakes it as well */ }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jboolean JNICALL Java_cip_input_userio_NativeInputManager_lightLamp(JNIEnv *env, jclass cls, jint group, jint id, jint pattern, jint second)
{
    char g[24], p[24], s[16] = "";
    const char *gn = group == 3 ? "line" : group == 6 ? "audio" : group == 8 ? "ringer" : NULL;
    const char *pn = pattern == 1 ? "off" : pattern == 2 ? "on" : pattern == 3 ? "blink" : pattern == 7 ? "flash" : NULL;
    if (!gn) { snprintf(g, sizeof g, "group %d", group); gn = g; }
    else if (group == 3 && id > LINE_KEYS) {
        snprintf(g, sizeof g, "side%d", (id - LINE_KEYS - 1) / SIDE_KEYS + 1);
        gn = g;
        id = (id - LINE_KEYS - 1) % SIDE_KEYS + 1;
    }
    if (!pn) { snprintf(p, sizeof p, "pattern %d", pattern); pn = p; }
    if (second) snprintf(s, sizeof s, " %d", second);
    printf("lamp %s %d %s%s\n", gn, id, pn, s);
    fflush(stdout);
    return JNI_TRUE;
}

/* Keeps the table, replacing the one before; only the Alpha list sends one. */
JNIEXPORT void JNICALL Java_cip_notify_NativeTranslationKeyNotification_sendTranslationKeys(JNIEnv *env, jclass cls, jobjectArray keys, jobjectArray values)
{
    int n = keys ? (*env)->GetArrayLength(env, keys) : 0, i;
    int m = values ? (*env)->GetArrayLength(env, values) : 0;
    char **k, **v;
    if (m < n) n = m;
    k = calloc(n ? n : 1, sizeof *k);
    v = calloc(n ? n : 1, sizeof *v);
    for (i = 0; i < n; i++) {
        k[i] = cstr(env, (*env)->GetObjectArrayElement(env, keys, i));
        v[i] = cstr(env, (*env)->GetObjectArrayElement(env, values, i));
    }
    pthread_mutex_lock(&mu);
    for (i = 0; i < tcount; i++) { free(tkeys[i]); free(tvalues[i]); }
    free(tkeys);
    free(tvalues);
    tkeys = k;
    tvalues = v;
    tcount = n;
    pthread_mutex_unlock(&mu);
    printf("keys Alpha: %d keys\n", n);
    fflush(stdout);
}
