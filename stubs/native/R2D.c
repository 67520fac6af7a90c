/* Stand-in for the device's R2D library: the natives of cip.display.r2d.NativeR2d that R2d calls.
 * A plain renderer of a 320x234 screen. It keeps windows, surfaces, fonts and images by handle;
 * what is drawn on a surface is kept as a list of texts, images, fills and lines. Fonts are fixed
 * cells: a character is the font size high (at 72 dpi) and half that wide, so text extents and
 * line breaks come from character counts. Images are their size, read from the PNG header, and
 * their name. Whenever the screen may have changed (a window shown, moved, invalidated or
 * destroyed, updateScreen, the end of the outermost batch) the visible windows are laid out on a
 * grid of 6x12 pixel cells and, if the result differs from the last one, written to standard
 * output: each window other than the root framed with its name, texts as text, images as blanks
 * named after their file, opaque fills as blanks, lines as '-' and '|'. The panel settings
 * (brightness, LCD adjustments) are printed as they arrive. */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "jstr.h"

#define SCREEN_W 320
#define SCREEN_H 234
#define CELL_W 6
#define CELL_H 12
#define COLS (SCREEN_W / CELL_W)
#define ROWS (SCREEN_H / CELL_H)
#define MAX_BRIGHTNESS 15

enum { OP_TEXT, OP_IMAGE, OP_FILL, OP_LINE };

typedef struct {
    int kind;
    int x, y, w, h;         /* for a line: x,y to w,h */
    int *text, len;         /* OP_TEXT: code points */
    int cw;                 /* OP_TEXT: cell width of its font */
    char *label;            /* OP_IMAGE */
} Op;

typedef struct { int used, w, h, n, room; Op *ops; } Surface;
typedef struct { int used, parent, x, y, w, h, visible, alpha, surface; char *name; } Window;
typedef struct { int used, cw, ch, tab; } Font;
typedef struct { int used, w, h, flags; char *label; } Image;

static Surface *surfaces; static int nsurfaces;
static Window *windows; static int nwindows;
static Font *fonts; static int nfonts;
static Image *images; static int nimages;

/* Children are kept bottom to top in this order. */
static int *zorder; static int nz;

static int root, batch;
static char *lastScreen;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;

/* A free slot (handle) of a table of elements of the given size; handles start at 1. */
static int slot(void **table, int *n, size_t size)
{
    for (int i = 1; i < *n; i++)
        if (!*(int *)((char *)*table + i * size)) return i;
    int old = *n ? *n : 1;
    *n = old * 2 > 16 ? old * 2 : 16;
    *table = realloc(*table, *n * size);
    memset((char *)*table + old * size, 0, (*n - old) * size);
    return old;
}

static Surface *surface(int h) { return h > 0 && h < nsurfaces && surfaces[h].used ? &surfaces[h] : NULL; }
static Window *window(int h) { return h > 0 && h < nwindows && windows[h].used ? &windows[h] : NULL; }
static Font *font(int h) { return h > 0 && h < nfonts && fonts[h].used ? &fonts[h] : NULL; }
static Image *image(int h) { return h > 0 && h < nimages && images[h].used ? &images[h] : NULL; }

static jobject newPair(JNIEnv *env, const char *cls, int a, int b)
{
    jclass c = (*env)->FindClass(env, cls);
    if (!c) return NULL;
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "(II)V"), a, b);
}

/* ---- surfaces and their drawing lists ---- */

static int newSurface(int w, int h)
{
    int s = slot((void **)&surfaces, &nsurfaces, sizeof *surfaces);
    surfaces[s].used = 1;
    surfaces[s].w = w;
    surfaces[s].h = h;
    return s;
}

static void freeOp(Op *o) { free(o->text); free(o->label); }

static void freeSurface(int h)
{
    Surface *s = surface(h);
    if (!s) return;
    for (int i = 0; i < s->n; i++) freeOp(&s->ops[i]);
    free(s->ops);
    memset(s, 0, sizeof *s);
}

static int inside(const Op *o, int x, int y, int w, int h)
{
    if (o->kind == OP_LINE)
        return o->x >= x && o->w >= x && o->x < x + w && o->w < x + w
            && o->y >= y && o->h >= y && o->y < y + h && o->h < y + h;
    return o->x >= x && o->y >= y && o->x + o->w <= x + w && o->y + o->h <= y + h;
}

static int overlaps(const Op *o, int x, int y, int w, int h)
{
    return o->x < x + w && x < o->x + o->w && o->y < y + h && y < o->y + o->h;
}

/* Drops what is drawn over: everything wholly inside the rect, and with texts also any text it
 * overlaps, since two texts in one place cannot be read. */
static void cover(Surface *s, int x, int y, int w, int h, int text)
{
    int k = 0;
    for (int i = 0; i < s->n; i++) {
        Op *o = &s->ops[i];
        if (text ? o->kind == OP_TEXT && overlaps(o, x, y, w, h) : inside(o, x, y, w, h)) freeOp(o);
        else s->ops[k++] = *o;
    }
    s->n = k;
}

static Op *add(Surface *s, int kind, int x, int y, int w, int h)
{
    if (s->n == s->room) s->ops = realloc(s->ops, (s->room = s->room ? 2 * s->room : 16) * sizeof *s->ops);
    Op *o = &s->ops[s->n++];
    memset(o, 0, sizeof *o);
    o->kind = kind; o->x = x; o->y = y; o->w = w; o->h = h;
    return o;
}

/* Copies the part of src at sx,sy (w by h) to dx,dy of dst, cut to that part. */
static void blit(Surface *dst, int dx, int dy, int w, int h, Surface *src, int sx, int sy)
{
    if (w <= 0 || h <= 0) return;
    cover(dst, dx, dy, w, h, 0);
    int n = src->n;
    for (int i = 0; i < n; i++) {
        Op o = src->ops[i];
        int ox = dx - sx, oy = dy - sy;
        if (o.kind == OP_LINE) {
            if (!inside(&o, sx, sy, w, h)) {
                if (o.y != o.h || o.y < sy || o.y >= sy + h) continue;
                int a = o.x < o.w ? o.x : o.w, b = o.x < o.w ? o.w : o.x;
                if (a < sx) a = sx;
                if (b > sx + w - 1) b = sx + w - 1;
                if (a > b) continue;
                o.x = a; o.w = b;
            }
            add(dst, OP_LINE, o.x + ox, o.y + oy, o.w + ox, o.h + oy);
            continue;
        }
        if (!overlaps(&o, sx, sy, w, h)) continue;
        if (o.kind == OP_TEXT) {
            /* Characters outside the part are cut off; a text whose middle is outside is left. */
            int mid = o.y + o.h / 2, first = 0, last = o.len;
            if (mid < sy || mid >= sy + h) continue;
            while (first < last && o.x + first * o.cw < sx) first++;
            while (last > first && o.x + last * o.cw > sx + w) last--;
            if (first == last) continue;
            Op *c = add(dst, OP_TEXT, o.x + first * o.cw + ox, o.y + oy, (last - first) * o.cw, o.h);
            c->cw = o.cw;
            c->len = last - first;
            c->text = malloc(c->len * sizeof(int));
            memcpy(c->text, src->ops[i].text + first, c->len * sizeof(int));
            continue;
        }
        int x1 = o.x > sx ? o.x : sx, y1 = o.y > sy ? o.y : sy;
        int x2 = o.x + o.w < sx + w ? o.x + o.w : sx + w, y2 = o.y + o.h < sy + h ? o.y + o.h : sy + h;
        Op *c = add(dst, o.kind, x1 + ox, y1 + oy, x2 - x1, y2 - y1);
        if (o.label) c->label = strdup(o.label);
    }
}

/* ---- the screen as text ---- */

static int grid[ROWS][COLS];

/* The frame of the window being drawn, -1 when it has none. */
static int frameTop = -1, frameBottom = -1, frameLeft = -1, frameRight = -1;

static void put(int r, int c, int ch)
{
    if (r >= 0 && r < ROWS && c >= 0 && c < COLS) grid[r][c] = ch;
}

/* As put, but leaving the frame of the window being drawn alone: only text goes over it. */
static void paint(int r, int c, int ch)
{
    int onFrame = frameTop >= 0
        && (((r == frameTop || r == frameBottom) && c >= frameLeft && c <= frameRight)
            || ((c == frameLeft || c == frameRight) && r >= frameTop && r <= frameBottom));
    if (!onFrame) put(r, c, ch);
}

/* The cells whose centres lie in the rect, as c1..c2-1 and r1..r2-1. */
static void cells(int x, int y, int w, int h, int *c1, int *c2, int *r1, int *r2)
{
    *c1 = (x - CELL_W / 2 + CELL_W - 1) / CELL_W; if (x - CELL_W / 2 < 0) *c1 = 0;
    *c2 = (x + w - CELL_W / 2 + CELL_W - 1) / CELL_W; if (x + w - CELL_W / 2 < 0) *c2 = 0;
    *r1 = (y - CELL_H / 2 + CELL_H - 1) / CELL_H; if (y - CELL_H / 2 < 0) *r1 = 0;
    *r2 = (y + h - CELL_H / 2 + CELL_H - 1) / CELL_H; if (y + h - CELL_H / 2 < 0) *r2 = 0;
}

static void clipRect(int *x, int *y, int *w, int *h, int cx, int cy, int cw, int ch)
{
    int x2 = *x + *w < cx + cw ? *x + *w : cx + cw, y2 = *y + *h < cy + ch ? *y + *h : cy + ch;
    if (*x < cx) *x = cx;
    if (*y < cy) *y = cy;
    *w = x2 - *x;
    *h = y2 - *y;
}

static void drawOp(const Op *o, int ax, int ay, int cx, int cy, int cw, int ch)
{
    int x = o->x + ax, y = o->y + ay, w = o->w, h = o->h, c1, c2, r1, r2;
    if (o->kind == OP_LINE) {
        int x1 = o->x + ax, y1 = o->y + ay, x2 = o->w + ax, y2 = o->h + ay;
        if (y1 == y2 && y1 >= cy && y1 < cy + ch) {
            if (x1 > x2) { int t = x1; x1 = x2; x2 = t; }
            x = x1; w = x2 - x1 + 1; y = y1; h = 1;
            clipRect(&x, &y, &w, &h, cx, cy, cw, ch);
            cells(x, 0, w, 0, &c1, &c2, &r1, &r2);
            for (int c = c1; c < c2; c++) paint(y / CELL_H, c, '-');
        } else if (x1 == x2 && x1 >= cx && x1 < cx + cw) {
            if (y1 > y2) { int t = y1; y1 = y2; y2 = t; }
            y = y1; h = y2 - y1 + 1; x = x1; w = 1;
            clipRect(&x, &y, &w, &h, cx, cy, cw, ch);
            cells(0, y, 0, h, &c1, &c2, &r1, &r2);
            for (int r = r1; r < r2; r++) paint(r, x / CELL_W, '|');
        }
        return;
    }
    if (o->kind == OP_TEXT) {
        int mid = y + h / 2;
        if (mid < cy || mid >= cy + ch) return;
        int c0 = (x + CELL_W / 2) / CELL_W;
        for (int i = 0; i < o->len; i++) {
            int px = (c0 + i) * CELL_W + CELL_W / 2;
            if (px >= cx && px < cx + cw) put(mid / CELL_H, c0 + i, o->text[i] < ' ' ? ' ' : o->text[i]);
        }
        return;
    }
    clipRect(&x, &y, &w, &h, cx, cy, cw, ch);
    if (w <= 0 || h <= 0) return;
    cells(x, y, w, h, &c1, &c2, &r1, &r2);
    /* A fill over no cell's centre only touches the cells' edges, which show no text. */
    if (o->kind == OP_FILL && (c2 <= c1 || r2 <= r1)) return;
    if (c2 <= c1) c2 = c1 + 1;
    if (r2 <= r1) r2 = r1 + 1;
    for (int r = r1; r < r2; r++)
        for (int c = c1; c < c2; c++) paint(r, c, ' ');
    if (o->kind != OP_IMAGE) return;
    /* The name in brackets from the first cell, kept off the frame of the window. */
    if (r1 == frameTop && r1 + 1 < r2) r1++;
    if (c1 == frameLeft && c1 + 1 < c2) c1++;
    char name[64];
    snprintf(name, sizeof name, "[%s]", o->label ? o->label : "image");
    int n = strlen(name), room = c2 - c1;
    if (n > room) { if (room < 2) room = 2; n = room; name[n - 1] = ']'; }
    for (int i = 0; i < n; i++) paint(r1, c1 + i, (unsigned char)name[i]);
}

/* A window hides what lies under it. Windows other than the root get a frame on their outer
 * cells, their name on its bottom edge; what they show is drawn over it. */
static void drawWindow(int h, int px, int py, int cx, int cy, int cw, int ch)
{
    Window *w = window(h);
    if (!w || !w->visible) return;
    int ax = px + w->x, ay = py + w->y, x = ax, y = ay, ww = w->w, wh = w->h, c1, c2, r1, r2;
    clipRect(&x, &y, &ww, &wh, cx, cy, cw, ch);
    if (ww <= 0 || wh <= 0) return;
    cells(x, y, ww, wh, &c1, &c2, &r1, &r2);
    for (int r = r1; r < r2; r++)
        for (int c = c1; c < c2; c++) put(r, c, ' ');
    int saved[4] = { frameTop, frameBottom, frameLeft, frameRight };
    frameTop = frameBottom = frameLeft = frameRight = -1;
    if (h != root && r2 - r1 >= 2 && c2 - c1 >= 2) {
        for (int c = c1; c < c2; c++) { put(r1, c, '-'); put(r2 - 1, c, '-'); }
        for (int r = r1; r < r2; r++) { put(r, c1, '|'); put(r, c2 - 1, '|'); }
        put(r1, c1, '+'); put(r1, c2 - 1, '+'); put(r2 - 1, c1, '+'); put(r2 - 1, c2 - 1, '+');
        for (int i = 0; w->name[i] && c1 + 1 + i < c2 - 1; i++) put(r2 - 1, c1 + 1 + i, (unsigned char)w->name[i]);
        frameTop = r1; frameBottom = r2 - 1; frameLeft = c1; frameRight = c2 - 1;
    }
    Surface *s = surface(w->surface);
    if (s) for (int i = 0; i < s->n; i++) drawOp(&s->ops[i], ax, ay, x, y, ww, wh);
    for (int i = 0; i < nz; i++)
        if (window(zorder[i]) && windows[zorder[i]].parent == h) drawWindow(zorder[i], ax, ay, x, y, ww, wh);
    frameTop = saved[0]; frameBottom = saved[1]; frameLeft = saved[2]; frameRight = saved[3];
}

static int shown(int h)
{
    for (Window *w = window(h); w; w = window(w->parent))
        if (!w->visible) return 0;
    return window(h) != NULL;
}

static int utf8(char *b, int cp)
{
    if (cp < 0x80) { b[0] = cp; return 1; }
    if (cp < 0x800) { b[0] = 0xC0 | cp >> 6; b[1] = 0x80 | (cp & 0x3F); return 2; }
    if (cp < 0x10000) { b[0] = 0xE0 | cp >> 12; b[1] = 0x80 | (cp >> 6 & 0x3F); b[2] = 0x80 | (cp & 0x3F); return 3; }
    b[0] = 0xF0 | cp >> 18; b[1] = 0x80 | (cp >> 12 & 0x3F); b[2] = 0x80 | (cp >> 6 & 0x3F); b[3] = 0x80 | (cp & 0x3F);
    return 4;
}

/* Lays the visible windows out as text and prints them if they differ from the last print. */
static void refresh(void)
{
    if (batch > 0 || !window(root)) return;
    for (int r = 0; r < ROWS; r++)
        for (int c = 0; c < COLS; c++) grid[r][c] = ' ';
    drawWindow(root, 0, 0, 0, 0, SCREEN_W, SCREEN_H);

    size_t room = (COLS + 3) * 4 * (ROWS + 2) + 256, n = 0;
    char *out = malloc(room), title[128];
    int t = snprintf(title, sizeof title, "-- screen %dx%d:", SCREEN_W, SCREEN_H);
    for (int i = 0; i < nz && t < COLS - 8; i++)
        if (shown(zorder[i]))
            t += snprintf(title + t, sizeof title - t, " %.40s", windows[zorder[i]].name);
    if (t > COLS - 1) t = COLS - 1;
    title[t++] = ' ';
    title[t] = 0;
    n += sprintf(out + n, "+%s", title);
    for (int c = t; c < COLS; c++) out[n++] = '-';
    n += sprintf(out + n, "+\n");
    for (int r = 0; r < ROWS; r++) {
        out[n++] = '|';
        for (int c = 0; c < COLS; c++) n += utf8(out + n, grid[r][c]);
        n += sprintf(out + n, "|\n");
    }
    out[n++] = '+';
    for (int c = 0; c < COLS; c++) out[n++] = '-';
    n += sprintf(out + n, "+\n");
    out[n] = 0;
    if (lastScreen && !strcmp(lastScreen, out)) { free(out); return; }
    free(lastScreen);
    lastScreen = out;
    fputs(out, stdout);
    fflush(stdout);
}

/* ---- windows ---- */

static void restack(int h, int top)
{
    int k = 0;
    for (int i = 0; i < nz; i++) if (zorder[i] != h) zorder[k++] = zorder[i];
    nz = k;
    zorder = realloc(zorder, (nz + 1) * sizeof *zorder);
    if (top) zorder[nz++] = h;
    else { memmove(zorder + 1, zorder, nz * sizeof *zorder); zorder[0] = h; nz++; }
}

static int newWindow(const char *name, int parent, int x, int y, int w, int h)
{
    int id = slot((void **)&windows, &nwindows, sizeof *windows);
    Window *win = &windows[id];
    win->used = 1;
    win->name = strdup(name ? name : "window");
    win->parent = parent;
    win->x = x; win->y = y; win->w = w; win->h = h;
    win->visible = 1;
    win->alpha = 255;
    win->surface = newSurface(w, h);
    restack(id, 1);
    return id;
}

static void freeWindow(int h)
{
    Window *w = window(h);
    if (!w || h == root) return;
    for (int i = 1; i < nwindows; i++)
        if (windows[i].used && windows[i].parent == h) freeWindow(i);
    freeSurface(w->surface);
    free(w->name);
    int k = 0;
    for (int i = 0; i < nz; i++) if (zorder[i] != h) zorder[k++] = zorder[i];
    nz = k;
    memset(w, 0, sizeof *w);
}

static void ensureRoot(void)
{
    if (!window(root)) root = newWindow("Root", 0, 0, 0, SCREEN_W, SCREEN_H);
}

static void origin(int h, int *x, int *y)
{
    *x = *y = 0;
    for (Window *w = window(h); w; w = window(w->parent)) { *x += w->x; *y += w->y; }
}

/* The deepest shown window at the point, the top-most of siblings first. */
static int findAt(int h, int px, int py, int x, int y)
{
    Window *w = window(h);
    if (!w || !w->visible) return 0;
    int ax = px + w->x, ay = py + w->y;
    if (x < ax || y < ay || x >= ax + w->w || y >= ay + w->h) return 0;
    for (int i = nz - 1; i >= 0; i--)
        if (window(zorder[i]) && windows[zorder[i]].parent == h) {
            int f = findAt(zorder[i], ax, ay, x, y);
            if (f) return f;
        }
    return h;
}

/* ---- text ---- */

/* The cells a run of characters takes, tabs going on to the font's next tab stop. */
static int cellsOf(const Font *f, const jchar *s, int n)
{
    int cells = 0, stop = f->tab > 0 ? (f->tab + f->cw - 1) / f->cw : 1;
    for (int i = 0; i < n; i++) cells = s[i] == '\t' ? (cells / stop + 1) * stop : cells + 1;
    return cells;
}

/* Breaks the text into lines of at most width pixels: at line feeds, then at spaces, then inside
 * words longer than a line. starts/ends receive each line's range; returns the count. */
static int wrap(const Font *f, const jchar *s, int n, int width, int *starts, int *ends)
{
    int count = 0, i = 0;
    int max = width > 0 ? width / f->cw : 0;
    if (width > 0 && max < 1) max = 1;
    while (i <= n) {
        int end = i;
        while (end < n && s[end] != '\n') end++;
        /* the paragraph i..end */
        int a = i;
        do {
            int b = end;
            if (max && cellsOf(f, s + a, b - a) > max) {
                int fit = a;
                while (fit < end && cellsOf(f, s + a, fit + 1 - a) <= max) fit++;
                b = fit;
                for (int k = fit; k > a; k--)
                    if (s[k] == ' ') { b = k; break; }
                if (b == a) b = fit > a ? fit : a + 1;
            }
            int e = b;
            while (e > a && s[e - 1] == ' ') e--;
            if (starts) { starts[count] = a; ends[count] = e; }
            count++;
            a = b;
            while (a < end && s[a] == ' ') a++;
        } while (a < end);
        i = end + 1;
    }
    return count;
}

/* ---- natives: lifecycle ---- */

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_init(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    ensureRoot();
    printf("R2D: %dx%d display\n", SCREEN_W, SCREEN_H);
    fflush(stdout);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_destroy(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    int r = root;
    root = 0;
    for (int i = 1; i < nwindows; i++) if (windows[i].used && windows[i].parent == r) freeWindow(i);
    if (window(r)) { freeSurface(windows[r].surface); free(windows[r].name); memset(&windows[r], 0, sizeof *windows); }
    nz = 0;
    free(lastScreen);
    lastScreen = NULL;
    batch = 0;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_batchBegin(JNIEnv *env, jclass cls, jint caller)
{
    pthread_mutex_lock(&mu);
    batch++;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_batchEnd(JNIEnv *env, jclass cls, jint caller)
{
    pthread_mutex_lock(&mu);
    if (batch > 0) batch--;
    refresh();
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_updateScreen(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    refresh();
    pthread_mutex_unlock(&mu);
}

/* ---- natives: windows ---- */

/* A parent of 0 is the root window; a new window is shown, on top of its siblings. */
JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_windowCreate(JNIEnv *env, jclass cls, jstring name,
    jobject context, jint x, jint y, jint width, jint height, jint flags, jint parent)
{
    char *n = cstr(env, name);
    pthread_mutex_lock(&mu);
    ensureRoot();
    int h = newWindow(n, window(parent) ? parent : root, x, y, width, height);
    pthread_mutex_unlock(&mu);
    free(n);
    return h;
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowDestroy(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    int was = shown(handle);
    freeWindow(handle);
    if (was) refresh();
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_windowGetSurface(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    int s = window(handle) ? windows[handle].surface : 0;
    pthread_mutex_unlock(&mu);
    return s;
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowShow(JNIEnv *env, jclass cls, jint handle, jboolean show)
{
    pthread_mutex_lock(&mu);
    Window *w = window(handle);
    if (w && w->visible != (show != 0)) {
        w->visible = show != 0;
        refresh();
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jobject JNICALL Java_cip_display_r2d_NativeR2d_windowGetOrigin(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    Window *w = window(handle);
    int x = w ? w->x : 0, y = w ? w->y : 0;
    pthread_mutex_unlock(&mu);
    return newPair(env, "cip/display/r2d/Point", x, y);
}

JNIEXPORT jobject JNICALL Java_cip_display_r2d_NativeR2d_windowGetExtent(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    Window *w = window(handle);
    int x = w ? w->w : 0, y = w ? w->h : 0;
    pthread_mutex_unlock(&mu);
    return newPair(env, "cip/display/r2d/Size", x, y);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowSetOrigin(JNIEnv *env, jclass cls, jint handle, jint x, jint y)
{
    pthread_mutex_lock(&mu);
    Window *w = window(handle);
    if (w && (w->x != x || w->y != y)) {
        w->x = x;
        w->y = y;
        if (shown(handle)) refresh();
    }
    pthread_mutex_unlock(&mu);
}

/* The window's surface takes the new size too. */
JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowSetExtent(JNIEnv *env, jclass cls, jint handle, jint width, jint height)
{
    pthread_mutex_lock(&mu);
    Window *w = window(handle);
    if (w && (w->w != width || w->h != height)) {
        w->w = width;
        w->h = height;
        if (surface(w->surface)) { surfaces[w->surface].w = width; surfaces[w->surface].h = height; }
        if (shown(handle)) refresh();
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowInvalidate(JNIEnv *env, jclass cls, jint handle,
    jint x, jint y, jint width, jint height)
{
    pthread_mutex_lock(&mu);
    if (shown(handle)) refresh();
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowWholeInvalidate(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    if (shown(handle)) refresh();
    pthread_mutex_unlock(&mu);
}

/* With zWrt 0 the window goes to the top of its siblings (raw true) or the bottom (false); else
 * just above the window zWrt. */
JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowSetZWrt(JNIEnv *env, jclass cls, jint handle, jint zWrt, jboolean raw)
{
    pthread_mutex_lock(&mu);
    if (window(handle)) {
        if (zWrt == 0 || !window(zWrt)) restack(handle, raw);
        else {
            restack(handle, 1);
            nz--;
            int at = 0;
            while (at < nz - 1 && zorder[at] != zWrt) at++;
            memmove(zorder + at + 2, zorder + at + 1, (nz - at - 1) * sizeof *zorder);
            zorder[at + 1] = handle;
            nz++;
        }
        if (shown(handle)) refresh();
    }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_windowSetAlpha(JNIEnv *env, jclass cls, jint handle, jint alpha, jint flags)
{
    pthread_mutex_lock(&mu);
    if (window(handle)) windows[handle].alpha = alpha;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_windowGetRoot(JNIEnv *env, jclass cls, jobject context)
{
    pthread_mutex_lock(&mu);
    ensureRoot();
    int r = root;
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_windowFindByCoords(JNIEnv *env, jclass cls, jint x, jint y)
{
    pthread_mutex_lock(&mu);
    int h = findAt(root, 0, 0, x, y);
    pthread_mutex_unlock(&mu);
    return h;
}

JNIEXPORT jobject JNICALL Java_cip_display_r2d_NativeR2d_mapCoordinateToWindow(JNIEnv *env, jclass cls, jint handle, jint x, jint y)
{
    int ox, oy;
    pthread_mutex_lock(&mu);
    origin(handle, &ox, &oy);
    pthread_mutex_unlock(&mu);
    return newPair(env, "cip/display/r2d/Point", x - ox, y - oy);
}

/* ---- natives: fonts ---- */

/* 1 for a font file of this renderer: one whose first line starts with "R2DFONT". */
JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_fontVerify(JNIEnv *env, jclass cls, jstring name, jint flags)
{
    char *path = cstr(env, name), head[8] = { 0 };
    FILE *f = path ? fopen(path, "rb") : NULL;
    int ok = f && fread(head, 1, 7, f) == 7 && !memcmp(head, "R2DFONT", 7);
    if (f) fclose(f);
    free(path);
    return ok;
}

/* size is in points at dpiY dots per inch: the cell is that many pixels high, half as wide. */
JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_fontCreate(JNIEnv *env, jclass cls, jstring name,
    jint size, jint dpiX, jint dpiY, jint flags)
{
    pthread_mutex_lock(&mu);
    int h = slot((void **)&fonts, &nfonts, sizeof *fonts);
    fonts[h].used = 1;
    fonts[h].ch = dpiY > 0 ? size * dpiY / 72 : size;
    if (fonts[h].ch < 1) fonts[h].ch = 1;
    fonts[h].cw = fonts[h].ch / 2 > 0 ? fonts[h].ch / 2 : 1;
    pthread_mutex_unlock(&mu);
    return h;
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_fontDestroy(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    if (font(handle)) memset(&fonts[handle], 0, sizeof *fonts);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_fontSetTabDistance(JNIEnv *env, jclass cls, jint handle, jint tabDistance, jint flags)
{
    pthread_mutex_lock(&mu);
    if (font(handle)) fonts[handle].tab = tabDistance;
    pthread_mutex_unlock(&mu);
}

/* The size of the text broken at width pixels (0: only at line feeds), leading pixels between
 * lines. */
JNIEXPORT jobject JNICALL Java_cip_display_r2d_NativeR2d_fontTextGetExtent(JNIEnv *env, jclass cls, jint handle,
    jstring text, jint width, jint leading)
{
    int n = text ? (*env)->GetStringLength(env, text) : 0, w = 0, lines = 0;
    jchar *s = malloc((n + 1) * sizeof *s);
    if (n) (*env)->GetStringRegion(env, text, 0, n, s);
    pthread_mutex_lock(&mu);
    Font *f = font(handle);
    if (f) {
        lines = wrap(f, s, n, width, NULL, NULL);
        int *a = malloc(lines * sizeof *a), *b = malloc(lines * sizeof *b);
        wrap(f, s, n, width, a, b);
        for (int i = 0; i < lines; i++) {
            int c = cellsOf(f, s + a[i], b[i] - a[i]) * f->cw;
            if (c > w) w = c;
        }
        free(a);
        free(b);
    }
    int h = f ? lines * f->ch + (lines - 1) * leading : 0;
    pthread_mutex_unlock(&mu);
    free(s);
    return newPair(env, "cip/display/r2d/Size", w, h);
}

/* The lines of the content broken at width pixels, as Strings. */
JNIEXPORT jobjectArray JNICALL Java_cip_display_r2d_NativeR2d_fontStringLineFeedParse(JNIEnv *env, jclass cls,
    jint handle, jstring content, jint width, jint flags)
{
    int n = content ? (*env)->GetStringLength(env, content) : 0, lines = 0;
    jchar *s = malloc((n + 1) * sizeof *s);
    if (n) (*env)->GetStringRegion(env, content, 0, n, s);
    int *a = NULL, *b = NULL;
    pthread_mutex_lock(&mu);
    Font *f = font(handle);
    if (f) {
        lines = wrap(f, s, n, width, NULL, NULL);
        a = malloc(lines * sizeof *a);
        b = malloc(lines * sizeof *b);
        wrap(f, s, n, width, a, b);
    }
    pthread_mutex_unlock(&mu);
    jobjectArray r = (*env)->NewObjectArray(env, lines, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < lines; i++) {
        jstring line = (*env)->NewString(env, s + a[i], b[i] - a[i]);
        (*env)->SetObjectArrayElement(env, r, i, line);
        (*env)->DeleteLocalRef(env, line);
    }
    free(a);
    free(b);
    free(s);
    return r;
}

/* Writes text[start..end) at x,y; the characters it takes replace any text they overlap. */
JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_fontTextOut(JNIEnv *env, jclass cls, jint handle, jint surf,
    jint x, jint y, jstring text, jint start, jint end, jint background, jint foreground, jint flags)
{
    int n = text ? (*env)->GetStringLength(env, text) : 0;
    if (start < 0) start = 0;
    if (end > n) end = n;
    if (end <= start) return;
    jchar *s = malloc((end - start) * sizeof *s);
    (*env)->GetStringRegion(env, text, start, end - start, s);
    pthread_mutex_lock(&mu);
    Font *f = font(handle);
    Surface *d = surface(surf);
    if (f && d) {
        int len = cellsOf(f, s, end - start);
        int *cps = malloc(len * sizeof *cps), k = 0, stop = f->tab > 0 ? (f->tab + f->cw - 1) / f->cw : 1;
        for (int i = 0; i < end - start; i++) {
            int cp = s[i];
            if (cp >= 0xD800 && cp < 0xDC00 && i + 1 < end - start && s[i + 1] >= 0xDC00 && s[i + 1] < 0xE000)
                cp = 0x10000 + ((cp - 0xD800) << 10) + (s[++i] - 0xDC00);
            if (cp == '\t') { int to = (k / stop + 1) * stop; while (k < to && k < len) cps[k++] = ' '; }
            else if (k < len) cps[k++] = cp;
        }
        cover(d, x, y, k * f->cw, f->ch, 1);
        Op *o = add(d, OP_TEXT, x, y, k * f->cw, f->ch);
        o->text = cps;
        o->len = k;
        o->cw = f->cw;
    }
    pthread_mutex_unlock(&mu);
    free(s);
}

/* ---- natives: images ---- */

static int newImage(int w, int h, const char *label)
{
    int id = slot((void **)&images, &nimages, sizeof *images);
    images[id].used = 1;
    images[id].w = w;
    images[id].h = h;
    images[id].label = strdup(label);
    return id;
}

/* A PNG file; its size comes from the header and its name from the file name, without the
 * directory, the extension and the image cache's prefix. 0 if the file is not a PNG. */
JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_resourceCreateFromFile(JNIEnv *env, jclass cls, jstring filename)
{
    char *path = cstr(env, filename);
    unsigned char head[24];
    FILE *f = path ? fopen(path, "rb") : NULL;
    int ok = f && fread(head, 1, 24, f) == 24 && !memcmp(head, "\x89PNG\r\n\x1a\n", 8) && !memcmp(head + 12, "IHDR", 4);
    if (f) fclose(f);
    int h = 0;
    if (ok) {
        int w = head[16] << 24 | head[17] << 16 | head[18] << 8 | head[19];
        int ht = head[20] << 24 | head[21] << 16 | head[22] << 8 | head[23];
        char *base = strrchr(path, '/') ? strrchr(path, '/') + 1 : path;
        char *dot = strrchr(base, '.');
        if (dot) *dot = 0;
        /* A cached copy of /images/Tan/SoftKey.png is named _images_Tan_SoftKey.png. */
        if (*base == '_' && strchr(base + 1, '_')) {
            base = strchr(base + 1, '_') + 1;
            for (char *p = base; *p; p++) if (*p == '_') *p = '/';
        }
        pthread_mutex_lock(&mu);
        h = newImage(w, ht, base);
        pthread_mutex_unlock(&mu);
    }
    free(path);
    return h;
}

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_resourceCreateFromIPPhoneImage(JNIEnv *env, jclass cls,
    jint width, jint height, jintArray colors, jbyteArray bytes, jboolean paletted)
{
    pthread_mutex_lock(&mu);
    int h = newImage(width, height, "image");
    pthread_mutex_unlock(&mu);
    return h;
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_resourceSetFlags(JNIEnv *env, jclass cls, jint handle, jint flags)
{
    pthread_mutex_lock(&mu);
    if (image(handle)) images[handle].flags = flags;
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_resourceDestroy(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    if (image(handle)) { free(images[handle].label); memset(&images[handle], 0, sizeof *images); }
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jobject JNICALL Java_cip_display_r2d_NativeR2d_resourceGetSize(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    Image *i = image(handle);
    int w = i ? i->w : 0, h = i ? i->h : 0;
    pthread_mutex_unlock(&mu);
    return newPair(env, "cip/display/r2d/Size", w, h);
}

/* Draws the part of the image from x1,y1 up to x2,y2 at destX,destY of the surface. */
JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_resourceDraw(JNIEnv *env, jclass cls, jint handle,
    jint x1, jint y1, jint x2, jint y2, jint destSurface, jint destX, jint destY, jint mode, jint flags)
{
    pthread_mutex_lock(&mu);
    Image *i = image(handle);
    Surface *d = surface(destSurface);
    if (i && d && x2 > x1 && y2 > y1) {
        cover(d, destX, destY, x2 - x1, y2 - y1, 0);
        add(d, OP_IMAGE, destX, destY, x2 - x1, y2 - y1)->label = strdup(i->label);
    }
    pthread_mutex_unlock(&mu);
}

/* ---- natives: surfaces ---- */

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_surfaceCreate(JNIEnv *env, jclass cls, jint width, jint height, jint flags)
{
    pthread_mutex_lock(&mu);
    int h = newSurface(width, height);
    pthread_mutex_unlock(&mu);
    return h;
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_surfaceDestroy(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    freeSurface(handle);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_surfaceGetWidth(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    int w = surface(handle) ? surfaces[handle].w : 0;
    pthread_mutex_unlock(&mu);
    return w;
}

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_surfaceGetHeight(JNIEnv *env, jclass cls, jint handle)
{
    pthread_mutex_lock(&mu);
    int h = surface(handle) ? surfaces[handle].h : 0;
    pthread_mutex_unlock(&mu);
    return h;
}

/* Only opaque colours (alpha 255) hide what is under them; others leave no mark. */
static void fill(int handle, int x, int y, int w, int h, int color)
{
    Surface *s = surface(handle);
    if (!s || w <= 0 || h <= 0 || ((unsigned)color >> 24) != 255) return;
    cover(s, x, y, w, h, 0);
    cover(s, x, y, w, h, 1);
    add(s, OP_FILL, x, y, w, h);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_surfaceFillX(JNIEnv *env, jclass cls, jint surf,
    jint x, jint y, jint width, jint height, jint color, jint flags)
{
    pthread_mutex_lock(&mu);
    fill(surf, x, y, width, height, color);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_primRect(JNIEnv *env, jclass cls, jint surf,
    jint x, jint y, jint width, jint height, jint brush, jint pen, jint flags)
{
    pthread_mutex_lock(&mu);
    fill(surf, x, y, width, height, brush);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_surfaceLineX(JNIEnv *env, jclass cls, jint surf,
    jint x1, jint y1, jint x2, jint y2, jint color, jint width, jint flags)
{
    pthread_mutex_lock(&mu);
    Surface *s = surface(surf);
    if (s) add(s, OP_LINE, x1, y1, x2, y2);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_surfaceBlt(JNIEnv *env, jclass cls, jint destSurface,
    jint destX, jint destY, jint width, jint height, jint srcSurface, jint srcX, jint srcY, jint fillMode, jint flags)
{
    pthread_mutex_lock(&mu);
    Surface *d = surface(destSurface), *s = surface(srcSurface);
    if (d && s && d != s) blit(d, destX, destY, width, height, s, srcX, srcY);
    pthread_mutex_unlock(&mu);
}

/* ---- natives: panel ---- */

JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_setBrightness(JNIEnv *env, jclass cls, jint value)
{
    pthread_mutex_lock(&mu);
    printf("R2D panel: brightness %d of %d\n", value, MAX_BRIGHTNESS);
    fflush(stdout);
    pthread_mutex_unlock(&mu);
}

JNIEXPORT jint JNICALL Java_cip_display_r2d_NativeR2d_getMaxBrightness(JNIEnv *env, jclass cls)
{
    return MAX_BRIGHTNESS;
}

/* Contrast and viewing angle both arrive as setting 0 of the LCD controller. */
JNIEXPORT void JNICALL Java_cip_display_r2d_NativeR2d_adjustLCD(JNIEnv *env, jclass cls, jint a, jint b)
{
    pthread_mutex_lock(&mu);
    printf("R2D panel: LCD setting %d = %d\n", a, b);
    fflush(stdout);
    pthread_mutex_unlock(&mu);
}
