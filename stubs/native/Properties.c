/* Stand-in for the device's Properties library: the natives of cip.props.NativePropertyManager,
 * a persistent property table kept in a text file, one entry per line:
 *     name<TAB>type<TAB>class<TAB>value
 * type is a DATA_TYPE_ code, class is a Property class name or "-" for the type's default.
 * Values: numbers in decimal, booleans true/false, strings with \\ \t \n \r escapes, byte arrays
 * in hex. Empty lines and lines starting with '#' are skipped.
 * The file is the system property device.properties.file (default "phone.properties"); init()
 * loads it, then the entries of the device's table, device.properties.defaults, that it lacks (all
 * of them on the first start); a set device.settings.network.eraseconfiguration first drops the
 * network settings, so they come back from the table with the flag cleared. Every write rewrites
 * the file.
 * The native statistics (getNativeStatProperty, clearNativeStatProperty) are at the end. */
#define _GNU_SOURCE
#include <dirent.h>
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include "jstr.h"
#include <sys/stat.h>

enum { T_INT = 0, T_SHORT = 1, T_STRING = 4, T_LONG = 5, T_BYTES = 6, T_BOOL = 7 };
enum { K_NUM, K_STR, K_BYTES };

typedef struct {
    char *name, *cls;       /* cls "" = default class for the type */
    int type;
    long long n;            /* K_NUM value */
    char *s;                /* K_STR value */
    unsigned char *b;       /* K_BYTES value */
    int blen;
} Entry;

static Entry *tab;
static int count, room;
static char *path;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

static int kind(int type)
{
    if (type == T_INT || type == T_SHORT || type == T_LONG || type == T_BOOL) return K_NUM;
    return type == T_BYTES ? K_BYTES : K_STR;   /* unknown types keep their text */
}

static long long norm(int type, long long v)
{
    switch (type) {
    case T_INT: return (int)v;
    case T_SHORT: return (short)v;
    case T_BOOL: return v != 0;
    default: return v;
    }
}

static Entry *entry(int idx) { return idx >= 0 && idx < count ? &tab[idx] : NULL; }

static int hexval(int c)
{
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return -1;
}

/* Parses hex text into *out; 0 if the text is not whole hex bytes. */
static int parsehex(const char *s, unsigned char **out, int *len)
{
    int n = strlen(s) / 2;
    if (strlen(s) % 2) return 0;
    unsigned char *b = malloc(n + 1);
    for (int i = 0; i < n; i++) {
        int h = hexval(s[2 * i]), l = hexval(s[2 * i + 1]);
        if (h < 0 || l < 0) { free(b); return 0; }
        b[i] = h << 4 | l;
    }
    *out = b; *len = n;
    return 1;
}

/* Parses a number or true/false; 0 if the text is neither. */
static int parsenum(const char *s, long long *v)
{
    char *end;
    if (!strcasecmp(s, "true")) { *v = 1; return 1; }
    if (!strcasecmp(s, "false")) { *v = 0; return 1; }
    *v = strtoll(s, &end, 10);
    return *s && !*end;
}

/* The value as text (malloc'd), as readStringValue returns it. */
static char *text(const Entry *e)
{
    char *t = NULL;
    switch (kind(e->type)) {
    case K_NUM:
        if (e->type == T_BOOL) return strdup(e->n ? "true" : "false");
        if (asprintf(&t, "%lld", e->n) < 0) t = NULL;
        return t;
    case K_STR: return strdup(e->s);
    default:
        t = malloc(2 * e->blen + 1);
        for (int i = 0; i < e->blen; i++) sprintf(t + 2 * i, "%02x", e->b[i]);
        t[2 * e->blen] = 0;
        return t;
    }
}

static void clear(void)
{
    for (int i = 0; i < count; i++) {
        free(tab[i].name); free(tab[i].cls); free(tab[i].s); free(tab[i].b);
    }
    free(tab);
    tab = NULL;
    count = room = 0;
}

static void unescape(char *s)
{
    char *d = s;
    for (; *s; s++) {
        if (*s == '\\' && s[1]) {
            s++;
            *d++ = *s == 't' ? '\t' : *s == 'n' ? '\n' : *s == 'r' ? '\r' : *s;
        } else *d++ = *s;
    }
    *d = 0;
}

static int find(const char *name)
{
    for (int i = 0; i < count; i++)
        if (!strcasecmp(tab[i].name, name)) return i;
    return -1;
}

/* Adds the entries of f; with known set, only those whose names are not in the table yet. */
static void load(FILE *f, int known)
{
    char *line = NULL;
    size_t cap = 0;
    while (getline(&line, &cap, f) >= 0) {
        line[strcspn(line, "\r\n")] = 0;
        if (!*line || *line == '#') continue;
        char *fld[4] = { line, "", "", "" };
        for (int i = 1; i < 4; i++) {
            char *t = strchr(fld[i - 1], '\t');
            if (!t) break;
            *t = 0;
            fld[i] = t + 1;
        }
        if (known && find(fld[0]) >= 0) continue;
        if (count == room) tab = realloc(tab, (room = room ? 2 * room : 64) * sizeof *tab);
        Entry *e = &tab[count++];
        memset(e, 0, sizeof *e);
        e->name = strdup(fld[0]);
        e->type = atoi(fld[1]);
        e->cls = strdup(strcmp(fld[2], "-") ? fld[2] : "");
        switch (kind(e->type)) {
        case K_NUM: parsenum(fld[3], &e->n); e->n = norm(e->type, e->n); break;
        case K_STR: unescape(fld[3]); e->s = strdup(fld[3]); break;
        default: if (!parsehex(fld[3], &e->b, &e->blen)) e->b = calloc(1, 1); break;
        }
    }
    free(line);
}

/* Rewrites the whole file through path.tmp; 1 on success. */
static int save(void)
{
    char *tmp;
    if (!path || asprintf(&tmp, "%s.tmp", path) < 0) return 0;
    FILE *f = fopen(tmp, "w");
    if (!f) { free(tmp); return 0; }
    fputs("# name\ttype\tclass\tvalue\n", f);
    for (int i = 0; i < count; i++) {
        Entry *e = &tab[i];
        fprintf(f, "%s\t%d\t%s\t", e->name, e->type, *e->cls ? e->cls : "-");
        if (kind(e->type) == K_STR) {
            for (const char *p = e->s; *p; p++) {
                if (*p == '\\') fputs("\\\\", f);
                else if (*p == '\t') fputs("\\t", f);
                else if (*p == '\n') fputs("\\n", f);
                else if (*p == '\r') fputs("\\r", f);
                else fputc(*p, f);
            }
        } else {
            char *t = text(e);
            fputs(t, f);
            free(t);
        }
        fputc('\n', f);
    }
    int ok = !ferror(f);
    ok = !fclose(f) && ok && !rename(tmp, path);
    if (!ok) remove(tmp);
    free(tmp);
    return ok;
}

/* The network settings an erase resets: while the flag is set, init() drops them, flag included,
 * so that the device's table gives them back. */
#define ERASE "device.settings.network.eraseconfiguration"

static void dropnetwork(void)
{
    int kept = 0;
    for (int i = 0; i < count; i++) {
        if (strncasecmp(tab[i].name, "device.settings.network.", 24)) { tab[kept++] = tab[i]; continue; }
        free(tab[i].name); free(tab[i].cls); free(tab[i].s); free(tab[i].b);
    }
    count = kept;
}

JNIEXPORT void JNICALL Java_cip_props_NativePropertyManager_init(JNIEnv *env, jclass cls)
{
    char *p = sysprop(env, "device.properties.file");
    char *seed = sysprop(env, "device.properties.defaults");
    pthread_mutex_lock(&mu);
    clear();
    free(path);
    path = p ? p : strdup("phone.properties");
    FILE *f = fopen(path, "r");
    if (f) { load(f, 0); fclose(f); }
    int at = find(ERASE), erase = at >= 0 && kind(tab[at].type) == K_NUM && tab[at].n;
    if (erase) dropnetwork();
    if (seed && (f = fopen(seed, "r"))) { load(f, 1); fclose(f); }
    if (erase) save();
    pthread_mutex_unlock(&mu);
    free(seed);
}

JNIEXPORT void JNICALL Java_cip_props_NativePropertyManager_shutdown(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    clear();
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_getNumberOfProperties(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    int n = count;
    pthread_mutex_unlock(&mu);
    return n;
}

JNIEXPORT jstring JNICALL Java_cip_props_NativePropertyManager_getPropertyName(JNIEnv *env, jclass cls, jint idx)
{
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    char *s = e ? strdup(e->name) : NULL;
    pthread_mutex_unlock(&mu);
    jstring r = jstr(env, s);
    free(s);
    return r;
}

/* -1 for a bad index, which NativePropertyFactory creates no property for. */
JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_getPropertyDataType(JNIEnv *env, jclass cls, jint idx)
{
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    int t = e ? e->type : -1;
    pthread_mutex_unlock(&mu);
    return t;
}

/* An empty class gives the type's default class name: ObjectFactory.createFromName cannot take
 * null or "" in its place. */
JNIEXPORT jstring JNICALL Java_cip_props_NativePropertyManager_getPropertyClass(JNIEnv *env, jclass cls, jint idx)
{
    static const char *def[] = { "cip.props.IntegerProperty", "cip.props.ShortProperty", NULL, NULL,
        "cip.props.StringProperty", "cip.props.LongProperty", "cip.props.ByteArrayProperty",
        "cip.props.BooleanProperty" };
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    char *s = !e ? NULL : *e->cls ? strdup(e->cls)
        : e->type >= 0 && e->type < 8 && def[e->type] ? strdup(def[e->type]) : NULL;
    pthread_mutex_unlock(&mu);
    jstring r = jstr(env, s);
    free(s);
    return r;
}

/* Numeric view of a value: booleans 0/1, strings parsed, byte arrays their length. */
static long long readnum(int idx)
{
    long long v = 0;
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    if (e) switch (kind(e->type)) {
        case K_NUM: v = e->n; break;
        case K_STR: parsenum(e->s, &v); break;
        default: v = e->blen;
    }
    pthread_mutex_unlock(&mu);
    return v;
}

JNIEXPORT jbyte JNICALL Java_cip_props_NativePropertyManager_readByteValue(JNIEnv *env, jclass cls, jint idx) { return (jbyte)readnum(idx); }
JNIEXPORT jshort JNICALL Java_cip_props_NativePropertyManager_readShortValue(JNIEnv *env, jclass cls, jint idx) { return (jshort)readnum(idx); }
JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_readIntValue(JNIEnv *env, jclass cls, jint idx) { return (jint)readnum(idx); }
JNIEXPORT jlong JNICALL Java_cip_props_NativePropertyManager_readLongValue(JNIEnv *env, jclass cls, jint idx) { return (jlong)readnum(idx); }
JNIEXPORT jchar JNICALL Java_cip_props_NativePropertyManager_readCharValue(JNIEnv *env, jclass cls, jint idx) { return (jchar)readnum(idx); }
JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_readBooleanValue(JNIEnv *env, jclass cls, jint idx) { return readnum(idx) != 0; }

JNIEXPORT jstring JNICALL Java_cip_props_NativePropertyManager_readStringValue(JNIEnv *env, jclass cls, jint idx)
{
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    char *s = e ? text(e) : NULL;
    pthread_mutex_unlock(&mu);
    jstring r = jstr(env, s);
    free(s);
    return r;
}

/* Copies the bytes of a byte array entry, or the UTF-8 text of any other. */
static unsigned char *bytes(int idx, int *len)
{
    unsigned char *b = NULL;
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    if (e && kind(e->type) == K_BYTES) {
        b = malloc(e->blen + 1);
        memcpy(b, e->b, e->blen);
        *len = e->blen;
    } else if (e) {
        b = (unsigned char *)text(e);
        *len = strlen((char *)b);
    }
    pthread_mutex_unlock(&mu);
    return b;
}

JNIEXPORT jbyteArray JNICALL Java_cip_props_NativePropertyManager_readByteArrayValue(JNIEnv *env, jclass cls, jint idx)
{
    int n;
    unsigned char *b = bytes(idx, &n);
    if (!b) return NULL;
    jbyteArray a = (*env)->NewByteArray(env, n);
    if (a) (*env)->SetByteArrayRegion(env, a, 0, n, (jbyte *)b);
    free(b);
    return a;
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_readByteArrayValueSize(JNIEnv *env, jclass cls, jint idx)
{
    int n = 0;
    free(bytes(idx, &n));
    return n;
}

/* Stores a number in the entry's own type: a string entry gets its text ("true"/"false" when
 * isbool), a byte array entry is resized to v bytes (ByteArrayProperty writes its length as an
 * int). Then saves. */
static jboolean setnum(int idx, long long v, int isbool)
{
    int ok = 0;
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    if (e) switch (kind(e->type)) {
        case K_NUM: e->n = norm(e->type, v); ok = 1; break;
        case K_STR:
            free(e->s);
            if (isbool) e->s = strdup(v ? "true" : "false");
            else if (asprintf(&e->s, "%lld", v) < 0) e->s = strdup("");
            ok = 1;
            break;
        default:
            if (isbool || v < 0) break;
            unsigned char *nb = realloc(e->b, v + 1);
            if (!nb) break;
            e->b = nb;
            if (v > e->blen) memset(e->b + e->blen, 0, v - e->blen);
            e->blen = v;
            ok = 1;
    }
    ok = ok && save();
    pthread_mutex_unlock(&mu);
    return ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeByteValue(JNIEnv *env, jclass cls, jint idx, jbyte v) { return setnum(idx, v, 0); }
JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeShortValue(JNIEnv *env, jclass cls, jint idx, jshort v) { return setnum(idx, v, 0); }
JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeIntValue(JNIEnv *env, jclass cls, jint idx, jint v) { return setnum(idx, v, 0); }
JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeLongValue(JNIEnv *env, jclass cls, jint idx, jlong v) { return setnum(idx, v, 0); }
JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeCharValue(JNIEnv *env, jclass cls, jint idx, jchar v) { return setnum(idx, v, 0); }
JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeBooleanValue(JNIEnv *env, jclass cls, jint idx, jboolean v) { return setnum(idx, v != 0, 1); }

/* Stores text in the entry's own type: numbers and true/false parsed, byte arrays from hex; text
 * that does not convert gives JNI_FALSE. A null string is stored as "". Then saves. */
JNIEXPORT jboolean JNICALL Java_cip_props_NativePropertyManager_writeStringValue(JNIEnv *env, jclass cls, jint idx, jstring value)
{
    char *s = value ? cstr(env, value) : strdup("");
    if (!s) return JNI_FALSE;
    int ok = 0;
    long long v;
    pthread_mutex_lock(&mu);
    Entry *e = entry(idx);
    if (e) switch (kind(e->type)) {
        case K_NUM: if ((ok = parsenum(s, &v))) e->n = norm(e->type, v); break;
        case K_STR: free(e->s); e->s = s; s = NULL; ok = 1; break;
        default: {
            unsigned char *b; int n;
            if ((ok = parsehex(s, &b, &n))) { free(e->b); e->b = b; e->blen = n; }
        }
    }
    ok = ok && save();
    pthread_mutex_unlock(&mu);
    free(s);
    return ok ? JNI_TRUE : JNI_FALSE;
}

/* ---- native statistics: getNativeStatProperty / clearNativeStatProperty ----
 * id 0 Ethernet counters, ids 4 and 5 port counters, both from /sys/class/net/<iface>/statistics
 * of the first non-loopback interface that is up (else lo), counted from the last clear of the
 * id; counters Linux keeps no match for are "0". id 6 console log and id 7 core dump file names,
 * from the directories named by device.consolelog.dir (default "log") and device.coredump.dir
 * (default "core"). */
static const char *statFile[] = { "rx_packets", "tx_packets", "multicast", "rx_crc_errors", "rx_frame_errors",
    "rx_dropped", "rx_missed_errors", "tx_window_errors", "collisions" };
#define NSTAT (int)(sizeof statFile / sizeof *statFile)
/* Items as statFile indexes: -1 "0", -2 "" */
static const signed char ethItems[9] = { 1, -1, -1, -1, 0, 2, -1, -1, 6 };
static const signed char portItems[27] = { 0, 3, 4, 2, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 5,
    -1, 7, 1, 8, -1, -1, -1, -2, -2, -2 };
static unsigned long long statBase[6][NSTAT];

static void readStats(unsigned long long *v)
{
    char iface[256] = "lo", p[512], buf[64];
    DIR *d = opendir("/sys/class/net");
    struct dirent *e;
    while (d && (e = readdir(d))) {
        snprintf(p, sizeof p, "/sys/class/net/%s/operstate", e->d_name);
        FILE *f = *e->d_name != '.' && strcmp(e->d_name, "lo") ? fopen(p, "r") : NULL;
        int up = f && fgets(buf, sizeof buf, f) && !strncmp(buf, "up", 2);
        if (f) fclose(f);
        if (up) { snprintf(iface, sizeof iface, "%s", e->d_name); break; }
    }
    if (d) closedir(d);
    for (int i = 0; i < NSTAT; i++) {
        snprintf(p, sizeof p, "/sys/class/net/%s/statistics/%s", iface, statFile[i]);
        FILE *f = fopen(p, "r");
        v[i] = 0;
        if (f) { if (fscanf(f, "%llu", &v[i]) != 1) v[i] = 0; fclose(f); }
    }
}

static int initItem(JNIEnv *env, jobject o, jmethodID m, int i, const char *s)
{
    (*env)->CallVoidMethod(env, o, m, i, (*env)->NewStringUTF(env, s));
    return !(*env)->ExceptionCheck(env);
}

JNIEXPORT jobject JNICALL Java_cip_props_NativePropertyManager_getNativeStatProperty(JNIEnv *env, jclass cls, jint id)
{
    const char *name = id == 0 ? "cip/props/NativeEthernetInfoProperty" : id == 4 || id == 5 ? "cip/props/NativePortInfoProperty"
        : id == 6 ? "cip/props/NativeConsoleLogProperty" : id == 7 ? "cip/props/NativeCoreDumpProperty" : NULL;
    jclass c = name ? (*env)->FindClass(env, name) : NULL;
    if (!c) return NULL;
    jobject o = id == 4 || id == 5 ? (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(I)V"), id)
        : (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    jmethodID m = (*env)->GetMethodID(env, c, "initItem", "(ILjava/lang/String;)V");
    if (!o || !m) return NULL;
    if (id < 6) {
        unsigned long long v[NSTAT];
        char buf[32];
        const signed char *items = id ? portItems : ethItems;
        int n = id ? 27 : 9;
        readStats(v);
        pthread_mutex_lock(&mu);
        for (int i = 0; i < NSTAT; i++) v[i] = v[i] >= statBase[id][i] ? v[i] - statBase[id][i] : v[i];
        pthread_mutex_unlock(&mu);
        for (int i = 0; i < n; i++) {
            snprintf(buf, sizeof buf, "%llu", items[i] >= 0 ? v[items[i]] : 0);
            if (!initItem(env, o, m, i, items[i] == -2 ? "" : buf)) return NULL;
        }
        return o;
    }
    char *dir = sysprop(env, id == 6 ? "device.consolelog.dir" : "device.coredump.dir");
    const char *dn = dir ? dir : id == 6 ? "log" : "core";
    struct dirent **list;
    int n = scandir(dn, &list, NULL, alphasort), k = 0;
    for (int i = 0; i < n; i++) {
        char *p;
        struct stat st;
        if (!(*env)->ExceptionCheck(env) && asprintf(&p, "%s/%s", dn, list[i]->d_name) >= 0) {
            if (!stat(p, &st) && S_ISREG(st.st_mode) && *list[i]->d_name != '.') {
                jstring s = jstr(env, list[i]->d_name);
                (*env)->CallVoidMethod(env, o, m, k++, s);
                (*env)->DeleteLocalRef(env, s);
            }
            free(p);
        }
        free(list[i]);
    }
    if (n > 0) free(list);
    free(dir);
    return (*env)->ExceptionCheck(env) ? NULL : o;
}

JNIEXPORT jint JNICALL Java_cip_props_NativePropertyManager_clearNativeStatProperty(JNIEnv *env, jclass cls, jint id)
{
    if (id != 0 && id != 4 && id != 5) return -1;
    unsigned long long v[NSTAT];
    readStats(v);
    pthread_mutex_lock(&mu);
    memcpy(statBase[id], v, sizeof v);
    pthread_mutex_unlock(&mu);
    return 0;
}
