/* Stand-in for the device's HTTPService library: the natives of app.http.NativeHttpTask.
 * Server side: libmicrohttpd on 127.0.0.1, port from the Java system property device.http.port
 * (default 8080). A POST to /CGI/Execute goes to MicroServletContainer.requestCgi, every other
 * request to MicroServletContainer.requestServlet; the answer is the scratch file that Java fills
 * before it calls updateServletRequest or updateCgiRequest for the request's slot.
 * Client side: each makeRequest/doAuthentication is a libcurl GET on its own thread, saved to the
 * scratch file httpin<id>.dat and handed back through HttpResponse.populate and
 * HttpClientTask.responseReceived. Scratch files sit at StoragePaths.toPhysicalPath of
 * StoragePaths.SCRATCHPAD_PREFIX + name. */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <time.h>
#include <unistd.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include <microhttpd.h>
#include <curl/curl.h>
#include "jstr.h"

#define WAIT_SECONDS 30

static JavaVM *jvm;
static pthread_key_t envKey;
static pthread_once_t once = PTHREAD_ONCE_INIT;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;   /* guards everything below */
static pthread_cond_t cv = PTHREAD_COND_INITIALIZER;

static jclass cContainer, cPaths, cResponse, cClientTask;
static jmethodID mServlet, mCgi, mPhys, mPopulate, mReceived;
static jfieldID fUrl;
static char *scratch;                       /* SCRATCHPAD_PREFIX */

/* Server slots: 0 free, 1 waiting for Java's update, 2 update taken. */
typedef struct {
    int state, status, ctype, cache, n;
    char **names, **values;
} Slot;
static Slot *slots;
static int nslots, quit, serving = 1;

/* Client transfers and the ids that own them. */
typedef struct {
    int id, reply, cancelled;
    jobject resp;
    char *url, *userpwd, *accept;
} Job;
typedef struct { int used; Job *job; } Client;
static Client *clients;
static int nclients;
static char *proxy, *charset, *lang, *acceptDef, *custom, *authUrl, *macId;
static int tos;

static void detach(void *p) { (*jvm)->DetachCurrentThread(jvm); }
static void makeKey(void) { pthread_key_create(&envKey, detach); curl_global_init(CURL_GLOBAL_ALL); }

/* The calling thread's JNIEnv; threads not yet known to the VM are attached as daemons and
 * detached when they end. */
static JNIEnv *envHere(void)
{
    JNIEnv *env;
    if ((*jvm)->GetEnv(jvm, (void **)&env, JNI_VERSION_1_6) == JNI_OK) return env;
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL) != JNI_OK) return NULL;
    pthread_setspecific(envKey, jvm);
    return env;
}

static jclass gclass(JNIEnv *env, const char *name)
{
    jclass c = (*env)->FindClass(env, name), g;
    if (!c) { (*env)->ExceptionClear(env); return NULL; }
    g = (*env)->NewGlobalRef(env, c);
    (*env)->DeleteLocalRef(env, c);
    return g;
}

static jmethodID method(JNIEnv *env, jclass c, int isStatic, const char *name, const char *sig)
{
    jmethodID m = !c ? NULL : isStatic ? (*env)->GetStaticMethodID(env, c, name, sig) : (*env)->GetMethodID(env, c, name, sig);
    if (!m) (*env)->ExceptionClear(env);
    return m;
}

/* Looks up the application classes while on a Java thread, for the server and client threads. */
static void cache(JNIEnv *env)
{
    pthread_once(&once, makeKey);
    pthread_mutex_lock(&mu);
    if (!jvm) (*env)->GetJavaVM(env, &jvm);
    if (!cContainer && (cContainer = gclass(env, "app/http/MicroServletContainer"))) {
        mServlet = method(env, cContainer, 1, "requestServlet", "(IILjava/lang/String;Ljava/lang/String;Ljava/lang/String;"
                          "Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)I");
        mCgi = method(env, cContainer, 1, "requestCgi", "(ILjava/lang/String;Ljava/lang/String;)V");
    }
    if (!cPaths && (cPaths = gclass(env, "cip/io/StoragePaths"))) {
        mPhys = method(env, cPaths, 1, "toPhysicalPath", "(Ljava/lang/String;)Ljava/lang/String;");
        jfieldID f = (*env)->GetStaticFieldID(env, cPaths, "SCRATCHPAD_PREFIX", "Ljava/lang/String;");
        jstring s = f ? (*env)->GetStaticObjectField(env, cPaths, f) : NULL;
        const char *p = s && !(*env)->ExceptionCheck(env) ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
        if (p) { scratch = strdup(p); (*env)->ReleaseStringUTFChars(env, s, p); }
        (*env)->ExceptionClear(env);
    }
    if (!cResponse && (cResponse = gclass(env, "app/http/HttpResponse"))) {
        mPopulate = method(env, cResponse, 0, "populate", "(IIIILjava/lang/String;Ljava/lang/String;ILjava/lang/String;JJ)V");
        fUrl = (*env)->GetFieldID(env, cResponse, "url", "Ljava/lang/String;");
        (*env)->ExceptionClear(env);
    }
    if (!cClientTask && (cClientTask = gclass(env, "app/http/HttpClientTask")))
        mReceived = method(env, cClientTask, 1, "responseReceived", "(Lapp/http/HttpResponse;Z)V");
    pthread_mutex_unlock(&mu);
}


static void set(char **var, JNIEnv *env, jstring s)
{
    char *v = cstr(env, s);
    pthread_mutex_lock(&mu);
    free(*var);
    *var = v;
    pthread_mutex_unlock(&mu);
}

/* Physical path of a scratch file name (malloc'd), NULL on failure. */
static char *phys(JNIEnv *env, const char *name)
{
    char buf[512];
    if (!mPhys || !scratch) return NULL;
    snprintf(buf, sizeof buf, "%s%s", scratch, name);
    jstring r = (*env)->CallStaticObjectMethod(env, cPaths, mPhys, (*env)->NewStringUTF(env, buf));
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); return NULL; }
    return cstr(env, r);
}

/* ---- server ---- */

typedef struct { char *uri, *body; size_t len; int started; } Req;

static void *logUri(void *cls, const char *uri, struct MHD_Connection *c)
{
    Req *r = calloc(1, sizeof *r);
    r->uri = strdup(uri);
    return r;
}

static void completed(void *cls, struct MHD_Connection *c, void **con, enum MHD_RequestTerminationCode toe)
{
    Req *r = *con;
    if (r) { free(r->uri); free(r->body); free(r); }
    *con = NULL;
}

static enum MHD_Result answer(struct MHD_Connection *c, int code, const char *type, char *body, size_t len, int maxAge, Slot *s)
{
    struct MHD_Response *rsp = body ? MHD_create_response_from_buffer(len, body, MHD_RESPMEM_MUST_FREE)
                                    : MHD_create_response_from_buffer(0, "", MHD_RESPMEM_PERSISTENT);
    char cc[32];
    MHD_add_response_header(rsp, MHD_HTTP_HEADER_CONTENT_TYPE, type);
    if (maxAge > 0) snprintf(cc, sizeof cc, "max-age=%d", maxAge);
    MHD_add_response_header(rsp, MHD_HTTP_HEADER_CACHE_CONTROL, maxAge > 0 ? cc : "no-cache");
    for (int i = 0; s && i < s->n; i++)
        if (s->names[i] && s->values[i]) MHD_add_response_header(rsp, s->names[i], s->values[i]);
    enum MHD_Result ret = MHD_queue_response(c, code, rsp);
    MHD_destroy_response(rsp);
    return ret;
}

static enum MHD_Result text(struct MHD_Connection *c, int code, const char *msg)
{
    return answer(c, code, "text/plain", strdup(msg), strlen(msg), 0, NULL);
}

static char *slurp(const char *path, size_t *len)
{
    FILE *f = path ? fopen(path, "rb") : NULL;
    char *b = NULL;
    *len = 0;
    if (!f) return NULL;
    size_t cap = 0, n;
    do {
        if (*len == cap) b = realloc(b, cap = cap ? 2 * cap : 8192);
        n = fread(b + *len, 1, cap - *len, f);
        *len += n;
    } while (n > 0);
    fclose(f);
    return b;
}

static void freeSlot(int i)
{
    Slot *s = &slots[i];
    for (int k = 0; k < s->n; k++) { free(s->names[k]); free(s->values[k]); }
    free(s->names); free(s->values);
    memset(s, 0, sizeof *s);
}

/* Waits for Java's update of slot i; 1 if it came, 0 on timeout or stop. */
static int await(int i)
{
    struct timespec end;
    clock_gettime(CLOCK_REALTIME, &end);
    end.tv_sec += WAIT_SECONDS;
    pthread_mutex_lock(&mu);
    while (slots[i].state == 1 && !quit && pthread_cond_timedwait(&cv, &mu, &end) == 0)
        ;
    int ok = slots[i].state == 2;
    pthread_mutex_unlock(&mu);
    return ok;
}

static void release(int i)
{
    pthread_mutex_lock(&mu);
    freeSlot(i);
    pthread_mutex_unlock(&mu);
}

static enum MHD_Result serve(JNIEnv *env, struct MHD_Connection *c, const char *url, const char *method, Req *r, int i)
{
    char in[32], out[32];
    int cgi = !strcmp(method, "POST") && !strcmp(url, "/CGI/Execute");
    snprintf(in, sizeof in, "cgiin%d.xml", i);
    snprintf(out, sizeof out, cgi ? "cgiout%d.xml" : "httpout%d.html", i);
    char *outPath = phys(env, out), *inPath = cgi ? phys(env, in) : NULL;
    if (outPath) unlink(outPath);
    if (cgi) {
        const char *type = MHD_lookup_connection_value(c, MHD_HEADER_KIND, MHD_HTTP_HEADER_CONTENT_TYPE);
        char *b = r->body ? r->body : "";
        size_t n = r->len;
        if (type && !strncasecmp(type, MHD_HTTP_POST_ENCODING_FORM_URLENCODED, strlen(MHD_HTTP_POST_ENCODING_FORM_URLENCODED))
            && !strncmp(b, "XML=", 4)) {
            b += 4;
            b[strcspn(b, "&")] = 0;
            for (char *p = b; *p; p++) if (*p == '+') *p = ' ';
            n = MHD_http_unescape(b);
        }
        FILE *f = inPath ? fopen(inPath, "wb") : NULL;
        if (f) { fwrite(b, 1, n, f); fclose(f); }
        (*env)->CallStaticVoidMethod(env, cContainer, mCgi, i, jstr(env, in), jstr(env, out));
    } else {
        const char *q = strchr(r->uri, '?');
#define H(name) jstr(env, MHD_lookup_connection_value(c, MHD_HEADER_KIND, name))
        jint found = (*env)->CallStaticIntMethod(env, cContainer, mServlet, i, strcmp(method, "POST") ? 1 : 3, jstr(env, url),
            H("Host"), H("Referer"), H("User-Agent"), H("Accept-Language"), q ? jstr(env, q + 1) : NULL, H("Cookie"), jstr(env, out));
#undef H
        if (!(*env)->ExceptionCheck(env) && !found) {
            free(outPath);
            return text(c, MHD_HTTP_NOT_FOUND, "Not Found\n");
        }
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        if (inPath) unlink(inPath);
        free(inPath); free(outPath);
        return text(c, MHD_HTTP_INTERNAL_SERVER_ERROR, "Internal Server Error\n");
    }
    enum MHD_Result ret;
    if (!await(i)) ret = text(c, MHD_HTTP_GATEWAY_TIMEOUT, "Gateway Timeout\n");
    else {
        Slot *s = &slots[i];            /* state 2: Java no longer touches it */
        size_t len;
        char *body = slurp(outPath, &len);
        if (cgi) ret = answer(c, s->status ? MHD_HTTP_OK : MHD_HTTP_INTERNAL_SERVER_ERROR, "text/xml", body, len, s->cache, s);
        else ret = answer(c, s->status == 3 ? MHD_HTTP_OK : MHD_HTTP_INTERNAL_SERVER_ERROR,
                          s->ctype == 0 ? "text/html" : "text/plain", body, len, s->cache, s);
    }
    if (outPath) unlink(outPath);
    if (inPath) unlink(inPath);
    free(inPath); free(outPath);
    return ret;
}

static enum MHD_Result handle(void *cls, struct MHD_Connection *c, const char *url, const char *method,
                              const char *version, const char *data, size_t *size, void **con)
{
    Req *r = *con;
    if (!r->started) { r->started = 1; return MHD_YES; }
    if (*size) {
        r->body = realloc(r->body, r->len + *size + 1);
        memcpy(r->body + r->len, data, *size);
        r->body[r->len += *size] = 0;
        *size = 0;
        return MHD_YES;
    }
    int i = -1;
    pthread_mutex_lock(&mu);
    if (serving && !quit)
        for (int k = 0; k < nslots && i < 0; k++)
            if (!slots[k].state) slots[i = k].state = 1;
    pthread_mutex_unlock(&mu);
    JNIEnv *env = i < 0 ? NULL : envHere();
    if (!env || !cContainer || !mServlet || !mCgi) {
        if (i >= 0) release(i);
        return text(c, MHD_HTTP_SERVICE_UNAVAILABLE, "Service Unavailable\n");
    }
    (*env)->PushLocalFrame(env, 64);
    enum MHD_Result ret = serve(env, c, url, method, r, i);
    (*env)->PopLocalFrame(env, NULL);
    release(i);
    return ret;
}

JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_init(JNIEnv *env, jclass cls, jint poolSize)
{
    cache(env);
    char *p = sysprop(env, "device.http.port");
    int port = p ? atoi(p) : 8080;
    free(p);
    pthread_mutex_lock(&mu);
    for (int i = 0; i < nslots; i++) freeSlot(i);
    free(slots);
    nslots = poolSize > 0 ? poolSize : 1;
    slots = calloc(nslots, sizeof *slots);
    quit = 0;
    pthread_mutex_unlock(&mu);
    struct sockaddr_in sa = { .sin_family = AF_INET, .sin_port = htons(port) };
    sa.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    struct MHD_Daemon *d = MHD_start_daemon(MHD_USE_INTERNAL_POLLING_THREAD | MHD_USE_THREAD_PER_CONNECTION, port,
        NULL, NULL, handle, NULL, MHD_OPTION_SOCK_ADDR, &sa, MHD_OPTION_URI_LOG_CALLBACK, logUri, NULL,
        MHD_OPTION_NOTIFY_COMPLETED, completed, NULL, MHD_OPTION_CONNECTION_TIMEOUT, (unsigned)WAIT_SECONDS, MHD_OPTION_END);
    if (!d) { fprintf(stderr, "HTTPService: cannot listen on 127.0.0.1:%d\n", port); return; }
    pthread_mutex_lock(&mu);
    while (!quit) pthread_cond_wait(&cv, &mu);
    pthread_mutex_unlock(&mu);
    MHD_stop_daemon(d);
}

JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_stop(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    quit = 1;
    pthread_cond_broadcast(&cv);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_changeHttpServerMode(JNIEnv *env, jclass cls, jint on)
{
    pthread_mutex_lock(&mu);
    serving = on != 0;
    pthread_mutex_unlock(&mu);
}

/* Hands Java's answer to the request waiting on slot i: 0 if taken, -1 if none waits there. */
static int update(JNIEnv *env, int i, int status, int ctype, int cache, jobjectArray names, jobjectArray values)
{
    int n = names && values ? (*env)->GetArrayLength(env, names) : 0, ret = -1;
    if (values && (*env)->GetArrayLength(env, values) < n) n = (*env)->GetArrayLength(env, values);
    char **nm = calloc(n + 1, sizeof *nm), **vl = calloc(n + 1, sizeof *vl);
    for (int k = 0; k < n; k++) {
        nm[k] = cstr(env, (*env)->GetObjectArrayElement(env, names, k));
        vl[k] = cstr(env, (*env)->GetObjectArrayElement(env, values, k));
    }
    pthread_mutex_lock(&mu);
    if (i >= 0 && i < nslots && slots[i].state == 1) {
        Slot *s = &slots[i];
        s->state = 2; s->status = status; s->ctype = ctype; s->cache = cache;
        s->n = n; s->names = nm; s->values = vl;
        nm = vl = NULL;
        pthread_cond_broadcast(&cv);
        ret = 0;
    }
    pthread_mutex_unlock(&mu);
    for (int k = 0; nm && k < n; k++) { free(nm[k]); free(vl[k]); }
    free(nm); free(vl);
    return ret;
}

JNIEXPORT jint JNICALL Java_app_http_NativeHttpTask_updateServletRequest(JNIEnv *env, jclass cls, jint slot, jint status,
    jint contentType, jint cacheTime, jobjectArray names, jobjectArray values)
{
    return update(env, slot, status, contentType, cacheTime, names, values);
}

JNIEXPORT jint JNICALL Java_app_http_NativeHttpTask_updateCgiRequest(JNIEnv *env, jclass cls, jint slot, jint status, jint maxAge)
{
    return update(env, slot, status, 0, maxAge, NULL, NULL);
}

/* ---- client ---- */

typedef struct { char *buf; size_t len; } Buf;

static size_t onHeader(char *p, size_t size, size_t n, void *ud)
{
    Buf *b = ud;
    n *= size;
    if (n >= 5 && !strncmp(p, "HTTP/", 5)) b->len = 0;     /* a new response of a redirect chain */
    b->buf = realloc(b->buf, b->len + n + 1);
    memcpy(b->buf + b->len, p, n);
    b->buf[b->len += n] = 0;
    return n;
}

/* Trimmed value of the last response's header name (malloc'd), NULL if absent. */
static char *header(Buf *b, const char *name)
{
    size_t k = strlen(name);
    for (char *l = b->buf; l && *l; l = strchr(l, '\n') ? strchr(l, '\n') + 1 : NULL)
        if (!strncasecmp(l, name, k) && l[k] == ':') {
            char *v = l + k + 1;
            v += strspn(v, " \t");
            return strndup(v, strcspn(v, "\r\n"));
        }
    return NULL;
}

static int onProgress(void *ud, curl_off_t a, curl_off_t b, curl_off_t c, curl_off_t d)
{
    pthread_mutex_lock(&mu);
    int stop = ((Job *)ud)->cancelled;
    pthread_mutex_unlock(&mu);
    return stop;
}

static int onSocket(void *ud, curl_socket_t fd, curlsocktype purpose)
{
    int t = *(int *)ud;
    if (t) setsockopt(fd, IPPROTO_IP, IP_TOS, &t, sizeof t);
    return CURL_SOCKOPT_OK;
}

static struct curl_slist *addHeader(struct curl_slist *l, const char *name, const char *v)
{
    char *h;
    if (!v || !*v || asprintf(&h, "%s: %s", name, v) < 0) return l;
    l = curl_slist_append(l, h);
    free(h);
    return l;
}

static void *fetch(void *arg)
{
    Job *j = arg;
    JNIEnv *env = envHere();
    char name[32], *path;
    snprintf(name, sizeof name, "httpin%d.dat", j->id);
    (*env)->PushLocalFrame(env, 64);
    path = phys(env, name);
    FILE *f = path ? fopen(path, "wb") : NULL;
    CURL *c = curl_easy_init();
    Buf hb = { NULL, 0 };
    struct curl_slist *hl = NULL;
    int t;
    pthread_mutex_lock(&mu);
    hl = addHeader(hl, "Accept", j->accept ? j->accept : acceptDef);
    hl = addHeader(hl, "Accept-Charset", charset);
    hl = addHeader(hl, "Accept-Language", lang);
    for (char *p = custom; p && *p; p += strcspn(p, "\r\n"), p += strspn(p, "\r\n")) {
        char *line = strndup(p, strcspn(p, "\r\n"));
        if (*line) hl = curl_slist_append(hl, line);
        free(line);
    }
    if (proxy && *proxy) curl_easy_setopt(c, CURLOPT_PROXY, proxy);     /* curl copies strings */
    t = tos;
    pthread_mutex_unlock(&mu);
    curl_easy_setopt(c, CURLOPT_URL, j->url);
    curl_easy_setopt(c, CURLOPT_PROTOCOLS_STR, "http,https");
    curl_easy_setopt(c, CURLOPT_FOLLOWLOCATION, 1L);
    curl_easy_setopt(c, CURLOPT_NOSIGNAL, 1L);
    curl_easy_setopt(c, CURLOPT_CONNECTTIMEOUT, 30L);
    curl_easy_setopt(c, CURLOPT_HTTPHEADER, hl);
    curl_easy_setopt(c, CURLOPT_WRITEDATA, f);
    curl_easy_setopt(c, CURLOPT_HEADERFUNCTION, onHeader);
    curl_easy_setopt(c, CURLOPT_HEADERDATA, &hb);
    curl_easy_setopt(c, CURLOPT_NOPROGRESS, 0L);
    curl_easy_setopt(c, CURLOPT_XFERINFOFUNCTION, onProgress);
    curl_easy_setopt(c, CURLOPT_XFERINFODATA, j);
    curl_easy_setopt(c, CURLOPT_SOCKOPTFUNCTION, onSocket);
    curl_easy_setopt(c, CURLOPT_SOCKOPTDATA, &t);
    if (j->userpwd) {
        curl_easy_setopt(c, CURLOPT_HTTPAUTH, CURLAUTH_BASIC);
        curl_easy_setopt(c, CURLOPT_USERPWD, j->userpwd);
    }
    CURLcode res = f ? curl_easy_perform(c) : CURLE_WRITE_ERROR;
    long code = 0;
    char *ct = NULL;
    curl_easy_getinfo(c, CURLINFO_RESPONSE_CODE, &code);
    curl_easy_getinfo(c, CURLINFO_CONTENT_TYPE, &ct);
    if (f) fclose(f);

    pthread_mutex_lock(&mu);
    int cancelled = j->cancelled;
    if (j->id >= 0 && j->id < nclients && clients[j->id].job == j) clients[j->id].job = NULL;
    pthread_mutex_unlock(&mu);
    if (!cancelled && j->resp && mPopulate) {
        char *refresh = header(&hb, "Refresh"), *cache = header(&hb, "Cache-Control");
        char *date = header(&hb, "Date"), *expires = header(&hb, "Expires"), *ru = NULL;
        if (refresh && (ru = strcasestr(refresh, "url="))) {
            ru += 4 + strspn(ru + 4, " \"'");
            ru[strcspn(ru, "\"'")] = 0;
        }
        char *ma = cache ? strcasestr(cache, "max-age=") : NULL;
        long now = 0, exp = 0;
        if (expires) {
            exp = curl_getdate(expires, NULL);
            now = date ? curl_getdate(date, NULL) : -1;
            if (now == -1) now = time(NULL);
        }
        int status = res != CURLE_OK || !code ? 0 : code / 100 == 2 ? 3 : code == 304 ? 4 : 5;
        int mime = !ct ? 0 : strcasestr(ct, "xml") ? 1 : !strncasecmp(ct, "image/", 6) ? 2 : 0;
        (*env)->CallVoidMethod(env, j->resp, mPopulate, mime, status, (jint)code, refresh ? atoi(refresh) : 0,
            jstr(env, ct ? ct : ""), jstr(env, ru ? ru : ""), ma ? atoi(ma + 8) : 0, jstr(env, name), (jlong)now, (jlong)exp);
        if (!(*env)->ExceptionCheck(env) && mReceived)
            (*env)->CallStaticVoidMethod(env, cClientTask, mReceived, j->resp, j->reply ? JNI_TRUE : JNI_FALSE);
        if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
        free(refresh); free(cache); free(date); free(expires);
    }
    curl_easy_cleanup(c);
    curl_slist_free_all(hl);
    free(hb.buf);
    free(path);
    if (j->resp) (*env)->DeleteGlobalRef(env, j->resp);
    (*env)->PopLocalFrame(env, NULL);
    free(j->url); free(j->userpwd); free(j->accept); free(j);
    return NULL;
}

/* Starts j on its own thread as the transfer of its id, cancelling one still running there. */
static int start(JNIEnv *env, Job *j, jobject resp)
{
    pthread_t th;
    pthread_attr_t at;
    j->resp = resp ? (*env)->NewGlobalRef(env, resp) : NULL;
    pthread_mutex_lock(&mu);
    if (j->id >= 0 && j->id < nclients) {
        if (clients[j->id].job) clients[j->id].job->cancelled = 1;
        clients[j->id].job = j;
    }
    pthread_attr_init(&at);
    pthread_attr_setdetachstate(&at, PTHREAD_CREATE_DETACHED);
    int ok = j->url && !pthread_create(&th, &at, fetch, j);
    pthread_attr_destroy(&at);
    if (!ok && j->id >= 0 && j->id < nclients && clients[j->id].job == j) clients[j->id].job = NULL;
    pthread_mutex_unlock(&mu);
    if (!ok) {
        if (j->resp) (*env)->DeleteGlobalRef(env, j->resp);
        free(j->url); free(j->userpwd); free(j->accept); free(j);
    }
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_app_http_NativeHttpTask_allocateRequest(JNIEnv *env, jclass cls)
{
    int i;
    pthread_mutex_lock(&mu);
    for (i = 0; i < nclients && clients[i].used; i++)
        ;
    if (i == nclients) {
        int n = nclients ? 2 * nclients : 8;
        clients = realloc(clients, n * sizeof *clients);
        memset(clients + nclients, 0, (n - nclients) * sizeof *clients);
        nclients = n;
    }
    clients[i].used = 1;
    pthread_mutex_unlock(&mu);
    return i;
}

static void cancel(int id, int freeIt)
{
    pthread_mutex_lock(&mu);
    if (id >= 0 && id < nclients) {
        if (clients[id].job) clients[id].job->cancelled = 1;
        clients[id].job = NULL;
        if (freeIt) clients[id].used = 0;
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_deallocateRequest(JNIEnv *env, jclass cls, jint id) { cancel(id, 1); }
JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_cancelRequestFromHttp(JNIEnv *env, jclass cls, jint id) { cancel(id, 0); }

JNIEXPORT jint JNICALL Java_app_http_NativeHttpTask_makeRequest(JNIEnv *env, jclass cls, jobject response, jint id,
    jint kind, jstring url, jint flags, jstring accept)
{
    cache(env);
    Job *j = calloc(1, sizeof *j);
    j->id = id;
    j->url = cstr(env, url);
    j->accept = cstr(env, accept);
    return start(env, j, response);
}

JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_doAuthentication(JNIEnv *env, jclass cls, jobject response, jint id,
    jint kind, jstring uid, jstring pwd)
{
    cache(env);
    Job *j = calloc(1, sizeof *j);
    char *u = cstr(env, uid), *p = cstr(env, pwd);
    j->id = id;
    j->reply = 1;
    j->url = response && fUrl ? cstr(env, (*env)->GetObjectField(env, response, fUrl)) : NULL;
    if (asprintf(&j->userpwd, "%s:%s", u ? u : "", p ? p : "") < 0) j->userpwd = NULL;
    free(u); free(p);
    start(env, j, response);
}

JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_updateAuthenticationURL(JNIEnv *env, jclass cls, jstring s) { set(&authUrl, env, s); }
JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_updateProxyServerURL(JNIEnv *env, jclass cls, jstring s) { set(&proxy, env, s); }
JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_updateUserLocaleCharSet(JNIEnv *env, jclass cls, jstring s) { set(&charset, env, s); }
JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_updateUserLocaleLangCode(JNIEnv *env, jclass cls, jstring s) { set(&lang, env, s); }
JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_setAcceptHeader(JNIEnv *env, jclass cls, jstring s) { set(&acceptDef, env, s); }
JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_setCustomHttpHeaders(JNIEnv *env, jclass cls, jstring s) { set(&custom, env, s); }
JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_updateMacId(JNIEnv *env, jclass cls, jstring s) { set(&macId, env, s); }

JNIEXPORT void JNICALL Java_app_http_NativeHttpTask_changeTos(JNIEnv *env, jclass cls, jint value)
{
    pthread_mutex_lock(&mu);
    tos = value;
    pthread_mutex_unlock(&mu);
}
