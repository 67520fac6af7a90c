/* Stand-in for the device's MediaTermination library (the DSP): the natives of
 * cip.mmgr.MediaTermination that the Java code calls. A plain DSP that plays nothing and sends no
 * packets: it prints one line, "DSP: ...", per thing it is asked, keeps the state a DSP keeps
 * (channels, tone, DTMF digit, ringer, audio and ring path, volumes, mute) and answers from it.
 * Every call returns 0 (or the port, channel id or count asked for) when done and -1 when refused;
 * refusals are printed with their reason. Nothing needs start() first.
 *
 * How the arguments are read:
 * - Devices, for setAudioPath and the volume calls: 0 on hook (for volumes: the ringer),
 *   1 handset, 2 headset, 3 speaker, the state ids of MediaMgrSM. Paths are AudioPathProperty
 *   values: 1 internal, 2 external, 3 both (0: none given). setRingPath takes 0 internal,
 *   1 internal and external. Every volume has VOLUME_STEPS steps, 0 to VOLUME_STEPS - 1.
 * - Addresses are IPv4 ints with the first octet in the high byte, as IpAddresses writes them.
 *   Ports are unsigned 16 bits, so a Java short of -32768 is port 32768.
 * - Codecs are the media types of MediaDefinitions (4 G.711 u-law 64k, ...); the DSP does G.711
 *   u-law and A-law and G.729 and refuses any other codec. The capability list gives the same
 *   codecs as RTP payload types (Pegs.CODEC_*_PAYLOAD_TYPE): 0, 8, 18.
 * - Audio channels: a channel has a receive half (openEgressChannel: the DSP listens on a local
 *   port) and a transmit half (openIngressChannel: the DSP sends to a remote address and port).
 *   Its id is a slot 0 to MAX_CHANNELS - 1. openEgressChannel's ipAddr[] and openIngressChannel's
 *   ipAddr[] are parameter blocks, missing entries read as 0:
 *     egress  {group address (0 for unicast), codec, packet ms, call reference}
 *     ingress {remote address, codec, packet ms, call reference, precedence (TOS), silence
 *              suppression (0/1)}
 *   openEgressChannel returns the local port (localPort, or one the DSP picks when 0) and puts
 *   the channel id in channelId[0]; flags non-zero means SRTP, rfc is the RFC 2833 payload type
 *   (0 none); sampleRate, channels and the key arrays are taken and not used. openIngressChannel
 *   sends from the channel lastOutboundChannelId when that is an open channel not yet sending,
 *   or from a new channel when it is -1, and returns the channel id; sdes true means SRTP.
 *   A closed channel keeps its statistics until its slot is reused.
 * - getPegs(channel, stats) fills stats (indexes of Pegs, up to Pegs.MAX_PEG_ID) for any slot;
 *   an open channel's packet and octet counts grow with the time since each half opened, as on
 *   a network that loses nothing. LOCAL_IP is 127.0.0.1.
 * - Multimedia channels are named by the caller (channel type and id) and only kept and printed;
 *   openMultiMediaEgressChannel puts the local port it picks in localPort[0],
 *   openMultiMediaIngressChannel puts the DSP's own channel number in channelId2[0].
 * - Ringing: startRinger starts a ring that repeats until stopRinger, or, when simpleRing, rings
 *   once for SIMPLE_RING_MS. A ring that ends (played out, stopped, replaced by the next
 *   startRinger, or cut by stop()) is reported to the thread in waitForCompletedRing as a new
 *   cip.mmgr.RingerDone(eventNumber 1, ringerNumber, ringType) where ringerNumber counts the
 *   successful startRinger calls from 1, intParams = {reason (0 played out, 1 stopped, 2 replaced,
 *   3 DSP stopped), ring pattern, volume, ms rung}, shortParams[0] = simpleRing and stringParam =
 *   the tone name. Rings are reported only between initWaitForCompletedRing and
 *   cancelWaitForCompletedRing; cancel wakes the waiting thread, which gets null.
 * - startTone takes a ToneType value (0, Stop, stops the tone); DTMF digits are either the
 *   character ('0'-'9', '*', '#', 'A'-'D') or the RFC 4733 event code 0-15.
 *
 * Not written, because nothing in the Java code calls them or a method that would wrap them:
 * setLocalIPAddr, getVersion, getLastError, getNumberOfEgressChannels, getLastOpenEgressChannel,
 * getNumberOfIngressChannels, openHootNHollerEgressChannel, closeHootNHollerEgressChannel,
 * openHootNHollerIngressChannel, closeHootNHollerIngressChannel, useLowBandwidthCodecOnly,
 * getAudioCapabilities, getVideoCapabilities, getNumVideoCapabilities, getVideoCapability (the
 * video capability table is never set and its reader falls back to an empty one),
 * startCustomTone, updateToneTable (nothing builds tone tables), getVolumeDefault,
 * setVolumeDefault (saved volumes are settings), setSideTone, channelMixOn, channelMixOff, and
 * vieoAudioMuteMode, vieoSpeakerMode, vieoStreamingMode.
 * - The video engine (VIEO): vieoStart and vieoStop start and stop it (the media manager starts it
 *   with the first video channel and stops it after the last); vieoCallStateUpdate and
 *   vieoCallInfoUpdate print the state (the id of a cip.callagent.CallState) and the parties of
 *   the calls the video session routes to it; the engine refuses them while it is stopped. */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include "jstr.h"

#define MAX_CHANNELS 4
#define MAX_MM_CHANNELS 8
#define MAX_EVENTS 16
#define VOLUME_STEPS 16
#define SIMPLE_RING_MS 2000
#define ONCE_TONE_MS 1000
#define PORT_FIRST 16384
#define PORT_LAST 32766
#define LOCAL_IP 0x7F000001
#define NPEGS 47                /* Pegs.MAX_PEG_ID */

/* Peg indexes (Pegs) */
enum {
    RX_COUNT = 1, TX_COUNT = 2, AVG_JITTER = 3, MAX_JITTER = 4, RX_LOST = 6, TX_MS = 25, RX_MS = 26,
    TX_CODEC = 27, RX_CODEC = 28, REMOTE_IP = 29, REMOTE_PORT = 30, LOCAL_IP_PEG = 31,
    LOCAL_PORT = 32, TX_OCTETS = 33, RX_OCTETS = 34, START_TIME = 35, TX_START_TIME = 37,
    RX_START_TIME = 39, REPORT_TIME = 41, CHANNEL_STATE = 43, TX_JOINS = 44, RX_JOINS = 45, BYES = 46
};

enum { END_PLAYED, END_STOPPED, END_REPLACED, END_DSP_STOPPED };

typedef struct {
    int used;                   /* a half has been open since the slot was last taken */
    int rx, tx;                 /* halves open now */
    int port;                   /* local port */
    int rxAddr, rxCodec, rxMs;  /* rxAddr: multicast group or 0 */
    int txAddr, txPort, txCodec, txMs;
    int callRef;
    long long start, rxStart, rxEnd, txStart, txEnd;   /* ms since the epoch; End 0 while open */
    int rxJoins, txJoins, byes;
} Channel;

typedef struct { int used, egress, type, id, port; } MmChannel;

typedef struct { int serial, type, reason, pattern, volume, ms, simple; char *tone; } RingEvent;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t ringCv = PTHREAD_COND_INITIALIZER;     /* wakes the ring timer */
static pthread_cond_t doneCv = PTHREAD_COND_INITIALIZER;     /* wakes waitForCompletedRing */
static pthread_once_t timerOnce = PTHREAD_ONCE_INIT;

static Channel chans[MAX_CHANNELS];
static MmChannel mm[MAX_MM_CHANNELS];
static int nextPort = PORT_FIRST;
static int started, muted, audioDevice, audioPath, ringPath;
static int volumes[4] = { 8, 8, 8, 8 };
static int toneId;              /* 0 none */
static long long toneEnd;       /* 0 until stopped, or when a one-shot tone ends */
static int dtmfDigit = -1;

static int ringing, ringSerial, ringType, ringSimple, ringVolume, ringPattern;
static long long ringStart;
static char *ringTone;
static int waitActive;          /* between initWait and cancelWait */
static RingEvent events[MAX_EVENTS];
static int nevents;

static const char *deviceNames[] = { "on hook", "handset", "headset", "speaker" };
static const char *volumeNames[] = { "ringer", "handset", "headset", "speaker" };
static const char *pathNames[] = { "", "internal", "external", "internal and external" };
static const char *toneNames[] = {
    "Stop", "Reorder", "Busy", "Outside Dialtone", "Inside Dialtone", "Alerting", "Call Wait",
    "Zip", "Beep Bonk", "Hold", "Milliwatt", "Zip Zip", "Precedence Ringback", "Preemption",
    "Precedence Call Wait", "Mute On", "Mute Off"
};
/* Tones that play once rather than until stopped. */
static const int toneOnce[] = { 0, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 1, 0, 0, 1, 1, 1 };
static const int capPayload[] = { 0, 8, 18 };
static const int capFrames[] = { 40, 40, 60 };
#define NCAPS 3

static long long nowMs(void)
{
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return (long long)t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static void say(const char *fmt, ...) __attribute__((format(printf, 1, 2)));
static void say(const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    fputs("DSP: ", stdout);
    vprintf(fmt, ap);
    fputc('\n', stdout);
    fflush(stdout);
    va_end(ap);
}

static int refuse(const char *fmt, ...) __attribute__((format(printf, 1, 2)));
static int refuse(const char *fmt, ...)
{
    va_list ap;
    va_start(ap, fmt);
    fputs("DSP: refused: ", stdout);
    vprintf(fmt, ap);
    fputc('\n', stdout);
    fflush(stdout);
    va_end(ap);
    return -1;
}

static const char *ipText(int ip, char *buf)
{
    unsigned u = ip;
    sprintf(buf, "%u.%u.%u.%u", u >> 24, u >> 16 & 255, u >> 8 & 255, u & 255);
    return buf;
}

/* Codec name and bit rate (bits per second) of the media types the DSP plays, else NULL. */
static const char *codecName(int codec, int *bps)
{
    switch (codec) {
    case 2: *bps = 64000; return "G.711 A-law";
    case 3: *bps = 56000; return "G.711 A-law 56k";
    case 4: *bps = 64000; return "G.711 u-law";
    case 5: *bps = 56000; return "G.711 u-law 56k";
    case 12: *bps = 8000; return "G.729";
    case 13: *bps = 8000; return "G.729 Annex A";
    case 16: *bps = 8000; return "G.729 Annex B";
    case 17: *bps = 8000; return "G.729 Annex A+B";
    default: return NULL;
    }
}

static int okVolume(int v) { return v >= 0 && v < VOLUME_STEPS; }

/* Copies up to n ints of a Java array into out, zero-filling the rest. */
static void readInts(JNIEnv *env, jintArray a, int *out, int n)
{
    memset(out, 0, n * sizeof *out);
    if (!a) return;
    jsize len = (*env)->GetArrayLength(env, a);
    (*env)->GetIntArrayRegion(env, a, 0, len < n ? len : n, (jint *)out);
}

static void putInt(JNIEnv *env, jintArray a, int v)
{
    if (a && (*env)->GetArrayLength(env, a) > 0) (*env)->SetIntArrayRegion(env, a, 0, 1, (jint *)&v);
}

static int portInUse(int port)
{
    for (int i = 0; i < MAX_CHANNELS; i++)
        if ((chans[i].rx || chans[i].tx) && chans[i].port == port) return 1;
    for (int i = 0; i < MAX_MM_CHANNELS; i++)
        if (mm[i].used && mm[i].port == port) return 1;
    return 0;
}

/* The next free even local port, 0 if none. */
static int pickPort(void)
{
    for (int n = 0; n <= (PORT_LAST - PORT_FIRST) / 2; n++) {
        int p = nextPort;
        nextPort = nextPort + 2 > PORT_LAST ? PORT_FIRST : nextPort + 2;
        if (!portInUse(p)) return p;
    }
    return 0;
}

/* A slot with no half open, preferring one never used; -1 if all are busy. */
static int freeSlot(void)
{
    for (int i = 0; i < MAX_CHANNELS; i++) if (!chans[i].used) return i;
    for (int i = 0; i < MAX_CHANNELS; i++) if (!chans[i].rx && !chans[i].tx) return i;
    return -1;
}

static void takeSlot(int i, int callRef, int port, long long now)
{
    memset(&chans[i], 0, sizeof chans[i]);
    chans[i].used = 1;
    chans[i].callRef = callRef;
    chans[i].port = port;
    chans[i].start = now;
}

static long long packets(long long from, long long to, int ms)
{
    return from && to > from && ms > 0 ? (to - from) / ms : 0;
}

static long long octetsPer(int codec, int ms)
{
    int bps = 0;
    codecName(codec, &bps);
    return (long long)bps * ms / 8000;
}

/* ---- ringer ---- */

/* Ends the current ring and queues its event for the waiting thread. Called with mu held. */
static void endRing(int reason)
{
    static const char *why[] = { "played out", "stopped", "replaced", "DSP stopped" };
    long long ms = nowMs() - ringStart;
    say("ring end: type %d, pattern %d, %s after %lld ms", ringType, ringPattern, why[reason], ms);
    if (waitActive && nevents < MAX_EVENTS) {
        RingEvent *e = &events[nevents++];
        e->serial = ringSerial; e->type = ringType; e->reason = reason; e->pattern = ringPattern;
        e->volume = ringVolume; e->ms = (int)ms; e->simple = ringSimple;
        e->tone = ringTone ? strdup(ringTone) : NULL;
        pthread_cond_broadcast(&doneCv);
    }
    ringing = 0;
    free(ringTone);
    ringTone = NULL;
}

/* Ends a simple ring when its time is up. */
static void *ringTimer(void *arg)
{
    pthread_mutex_lock(&mu);
    for (;;) {
        if (!ringing || !ringSimple) { pthread_cond_wait(&ringCv, &mu); continue; }
        long long end = ringStart + SIMPLE_RING_MS;
        if (nowMs() >= end) { endRing(END_PLAYED); continue; }
        struct timespec t = { end / 1000, end % 1000 * 1000000 };
        pthread_cond_timedwait(&ringCv, &mu, &t);
    }
    return NULL;
}

static void startTimer(void)
{
    pthread_t t;
    if (pthread_create(&t, NULL, ringTimer, NULL) == 0) pthread_detach(t);
}

/* ---- tones ---- */

static int tonePlaying(void)
{
    return toneId && (!toneEnd || nowMs() < toneEnd);
}

static int dtmfChar(int digit)
{
    static const char codes[] = "0123456789*#ABCD";
    if (digit >= 0 && digit < 16) return codes[digit];
    if (digit >= 'a' && digit <= 'd') digit -= 'a' - 'A';
    return digit > 0 && digit < 128 && strchr(codes, digit) ? digit : 0;
}

/* ---- natives ---- */

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_start(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    if (!started) say("started: %d audio channels, G.711 u-law, G.711 A-law, G.729", MAX_CHANNELS);
    started = 1;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_stop(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    long long now = nowMs();
    if (ringing) endRing(END_DSP_STOPPED);
    toneId = 0;
    dtmfDigit = -1;
    for (int i = 0; i < MAX_CHANNELS; i++) {
        Channel *c = &chans[i];
        if (c->rx) { c->rx = 0; c->rxEnd = now; }
        if (c->tx) { c->tx = 0; c->txEnd = now; }
        if (c->used && !c->byes) c->byes = 1;
    }
    memset(mm, 0, sizeof mm);
    say("stopped: channels closed, tone and ringer off");
    started = 0;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_openEgressChannel(JNIEnv *env, jclass cls, jintArray ipAddr,
        jshort localPort, jintArray channelId, jint flags, jint sampleRate, jshort channels, jshort rfc,
        jbyteArray sdes, jbyteArray mki)
{
    int p[4], bps, port = (unsigned short)localPort, r;
    char ip[16];
    readInts(env, ipAddr, p, 4);
    const char *codec = codecName(p[1], &bps);
    pthread_mutex_lock(&mu);
    int slot = freeSlot();
    if (!codec) r = refuse("receive channel: codec %d not supported", p[1]);
    else if (p[2] <= 0 || p[2] > 120) r = refuse("receive channel: packet size %d ms", p[2]);
    else if (slot < 0) r = refuse("receive channel: all %d channels open", MAX_CHANNELS);
    else if (port && portInUse(port)) r = refuse("receive channel: local port %d in use", port);
    else if (!port && !(port = pickPort())) r = refuse("receive channel: no free port");
    else {
        long long now = nowMs();
        Channel *c = &chans[slot];
        takeSlot(slot, p[3], port, now);
        c->rx = 1; c->rxJoins = 1; c->rxStart = now;
        c->rxAddr = p[0]; c->rxCodec = p[1]; c->rxMs = p[2];
        char from[40] = "";
        if (p[0]) snprintf(from, sizeof from, ", group %s", ipText(p[0], ip));
        char dtmf[32] = "";
        if (rfc) snprintf(dtmf, sizeof dtmf, ", DTMF payload %d", rfc);
        say("receive channel %d open: local port %d%s, %s %d ms, call %d%s%s", slot, port, from, codec, p[2], p[3],
            dtmf, flags ? ", SRTP" : "");
        putInt(env, channelId, slot);
        r = port;
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeEgressChannel(JNIEnv *env, jclass cls, jint callReference,
        jint channelType, jint channelId)
{
    int r = 0, bps;
    pthread_mutex_lock(&mu);
    if (channelId < 0 || channelId >= MAX_CHANNELS || !chans[channelId].rx)
        r = refuse("close receive channel %d: not open", channelId);
    else {
        Channel *c = &chans[channelId];
        c->rx = 0;
        c->rxEnd = nowMs();
        if (!c->tx) c->byes = 1;
        say("receive channel %d closed: local port %d, %s %d ms, call %d, %lld packets received", channelId, c->port,
            codecName(c->rxCodec, &bps), c->rxMs, callReference, packets(c->rxStart, c->rxEnd, c->rxMs));
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_openIngressChannel(JNIEnv *env, jclass cls, jintArray ipAddr,
        jshort rtpOrSdesPort, jboolean sdes, jint lastOutboundChannelId, jshort rfc, jshort channels,
        jbyteArray sdes_local, jbyteArray mki)
{
    int p[6], bps, port = (unsigned short)rtpOrSdesPort, slot = lastOutboundChannelId, r;
    char ip[16];
    readInts(env, ipAddr, p, 6);
    const char *codec = codecName(p[1], &bps);
    pthread_mutex_lock(&mu);
    if (!codec) r = refuse("transmit channel: codec %d not supported", p[1]);
    else if (p[2] <= 0 || p[2] > 120) r = refuse("transmit channel: packet size %d ms", p[2]);
    else if (!p[0] || !port) r = refuse("transmit channel: no remote address or port");
    else if (slot >= MAX_CHANNELS || (slot >= 0 && (!chans[slot].rx || chans[slot].tx)))
        r = refuse("transmit channel: channel %d is not an open receive channel", slot);
    else if (slot < 0 && (slot = freeSlot()) < 0) r = refuse("transmit channel: all %d channels open", MAX_CHANNELS);
    else {
        long long now = nowMs();
        Channel *c = &chans[slot];
        int lp = c->rx ? c->port : pickPort();
        if (!c->rx) takeSlot(slot, p[3], lp, now);
        c->tx = 1; c->txJoins = 1; c->txStart = now; c->txEnd = 0;
        c->txAddr = p[0]; c->txPort = port; c->txCodec = p[1]; c->txMs = p[2];
        char dtmf[32] = "";
        if (rfc) snprintf(dtmf, sizeof dtmf, ", DTMF payload %d", rfc);
        say("transmit channel %d open: to %s:%d from port %d, %s %d ms, call %d, precedence %d, silence suppression %s%s%s%s",
            slot, ipText(p[0], ip), port, lp, codec, p[2], p[3], p[4], p[5] ? "on" : "off", dtmf, sdes ? ", SRTP" : "",
            muted ? ", muted" : "");
        r = slot;
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeIngressChannel(JNIEnv *env, jclass cls, jint callReference,
        jint channelType, jint channelId)
{
    int r = 0, bps;
    char ip[16];
    pthread_mutex_lock(&mu);
    if (channelId < 0 || channelId >= MAX_CHANNELS || !chans[channelId].tx)
        r = refuse("close transmit channel %d: not open", channelId);
    else {
        Channel *c = &chans[channelId];
        c->tx = 0;
        c->txEnd = nowMs();
        if (!c->rx) c->byes = 1;
        say("transmit channel %d closed: to %s:%d, %s %d ms, call %d, %lld packets sent", channelId, ipText(c->txAddr, ip),
            c->txPort, codecName(c->txCodec, &bps), c->txMs, callReference, packets(c->txStart, c->txEnd, c->txMs));
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getNumMediaCapabilities(JNIEnv *env, jclass cls)
{
    return NCAPS;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getMediaCapabilitiesPayloadType(JNIEnv *env, jclass cls, jint index)
{
    return index >= 0 && index < NCAPS ? capPayload[index] : -1;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getMediaCapabilitiesMaxFramesPerPacket(JNIEnv *env, jclass cls, jint index)
{
    return index >= 0 && index < NCAPS ? capFrames[index] : -1;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getPegs(JNIEnv *env, jclass cls, jint channelId, jintArray mediaType)
{
    int s[NPEGS];
    if (channelId < 0 || channelId >= MAX_CHANNELS || !mediaType) return -1;
    memset(s, 0, sizeof s);
    pthread_mutex_lock(&mu);
    Channel *c = &chans[channelId];
    if (c->used) {
        long long now = nowMs();
        long long rxTo = c->rx ? now : c->rxEnd, txTo = c->tx ? now : c->txEnd;
        long long rx = packets(c->rxStart, rxTo, c->rxMs), tx = packets(c->txStart, txTo, c->txMs);
        long long report = c->rx || c->tx ? now : (c->rxEnd > c->txEnd ? c->rxEnd : c->txEnd);
        s[RX_COUNT] = (int)rx;
        s[TX_COUNT] = (int)tx;
        s[RX_OCTETS] = (int)(rx * octetsPer(c->rxCodec, c->rxMs));
        s[TX_OCTETS] = (int)(tx * octetsPer(c->txCodec, c->txMs));
        s[RX_MS] = c->rxMs;
        s[TX_MS] = c->txMs;
        s[RX_CODEC] = c->rxCodec;
        s[TX_CODEC] = c->txCodec;
        s[REMOTE_IP] = c->txJoins ? c->txAddr : c->rxAddr;
        s[REMOTE_PORT] = c->txJoins ? c->txPort : 0;
        s[LOCAL_IP_PEG] = LOCAL_IP;
        s[LOCAL_PORT] = c->port;
        s[START_TIME] = (int)(c->start / 1000);
        s[START_TIME + 1] = (int)(c->start % 1000);
        s[TX_START_TIME] = (int)(c->txStart / 1000);
        s[TX_START_TIME + 1] = (int)(c->txStart % 1000);
        s[RX_START_TIME] = (int)(c->rxStart / 1000);
        s[RX_START_TIME + 1] = (int)(c->rxStart % 1000);
        s[REPORT_TIME] = (int)(report / 1000);
        s[REPORT_TIME + 1] = (int)(report % 1000);
        s[CHANNEL_STATE] = c->rx || c->tx;
        s[TX_JOINS] = c->txJoins;
        s[RX_JOINS] = c->rxJoins;
        s[BYES] = c->byes;
    }
    pthread_mutex_unlock(&mu);
    jsize n = (*env)->GetArrayLength(env, mediaType);
    (*env)->SetIntArrayRegion(env, mediaType, 0, n < NPEGS ? n : NPEGS, (jint *)s);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_startRinger(JNIEnv *env, jclass cls, jint type, jboolean simpleRing,
        jint volume, jstring toneName, jint pattern)
{
    if (!okVolume(volume)) {
        pthread_mutex_lock(&mu);
        refuse("ring volume %d (0 to %d)", volume, VOLUME_STEPS - 1);
        pthread_mutex_unlock(&mu);
        return -1;
    }
    char *tone = cstr(env, toneName);
    pthread_once(&timerOnce, startTimer);
    pthread_mutex_lock(&mu);
    if (ringing) endRing(END_REPLACED);
    ringing = 1;
    ringSerial++;
    ringType = type;
    ringSimple = simpleRing;
    ringVolume = volume;
    ringPattern = pattern;
    ringStart = nowMs();
    ringTone = tone;
    const char *base = tone ? strrchr(tone, '/') : NULL;
    base = base ? base + 1 : tone;
    say("ring start: type %d, pattern %d, volume %d, tone %s%s, %s%s", type, pattern, volume,
        base && *base ? base : "(none)", tone && *tone && access(tone, R_OK) ? " (missing)" : "",
        ringPath ? "internal and external speaker" : "internal speaker", simpleRing ? ", once" : "");
    pthread_cond_broadcast(&ringCv);
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_stopRinger(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    if (ringing) endRing(END_STOPPED);
    else say("ring stop: not ringing");
    pthread_cond_broadcast(&ringCv);
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_initWaitForCompletedRing(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    while (nevents > 0) free(events[--nevents].tone);
    waitActive = 1;
    pthread_mutex_unlock(&mu);
    return 0;
}

/* Blocks until a ring ends; null once the wait is cancelled (or was never set up). */
JNIEXPORT jobject JNICALL Java_cip_mmgr_MediaTermination_waitForCompletedRing(JNIEnv *env, jclass cls)
{
    RingEvent e;
    pthread_mutex_lock(&mu);
    while (waitActive && nevents == 0) pthread_cond_wait(&doneCv, &mu);
    if (nevents == 0) { pthread_mutex_unlock(&mu); return NULL; }
    e = events[0];
    memmove(events, events + 1, --nevents * sizeof *events);
    pthread_mutex_unlock(&mu);

    jobject r = NULL;
    jclass c = (*env)->FindClass(env, "cip/mmgr/RingerDone");
    jmethodID ctor = c ? (*env)->GetMethodID(env, c, "<init>", "(III)V") : NULL;
    jmethodID setInt = c ? (*env)->GetMethodID(env, c, "setIntParam", "(II)V") : NULL;
    jmethodID setShort = c ? (*env)->GetMethodID(env, c, "setShortParam", "(IS)V") : NULL;
    jmethodID setString = c ? (*env)->GetMethodID(env, c, "setStringParam", "(Ljava/lang/String;)V") : NULL;
    if (ctor && setInt && setShort && setString && (r = (*env)->NewObject(env, c, ctor, 1, e.serial, e.type))) {
        int ints[] = { e.reason, e.pattern, e.volume, e.ms };
        for (int i = 0; i < 4; i++) (*env)->CallVoidMethod(env, r, setInt, i, ints[i]);
        (*env)->CallVoidMethod(env, r, setShort, 0, (jshort)e.simple);
        if (e.tone) (*env)->CallVoidMethod(env, r, setString, jstr(env, e.tone));
    }
    free(e.tone);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_cancelWaitForCompletedRing(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    waitActive = 0;
    pthread_cond_broadcast(&doneCv);
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_startTone(JNIEnv *env, jclass cls, jint tone, jint volume)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    if (tone < 0 || tone > 16) r = refuse("tone %d unknown", tone);
    else if (!okVolume(volume)) r = refuse("tone volume %d (0 to %d)", volume, VOLUME_STEPS - 1);
    else if (tone == 0) {
        if (tonePlaying()) say("tone stop: %s", toneNames[toneId]);
        toneId = 0;
    } else {
        toneId = tone;
        toneEnd = toneOnce[tone] ? nowMs() + ONCE_TONE_MS : 0;
        say("tone start: %s (%d), volume %d%s%s%s", toneNames[tone], tone, volume, toneOnce[tone] ? ", once" : "",
            audioDevice ? ", on " : "", audioDevice ? deviceNames[audioDevice] : "");
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_stopTone(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    if (tonePlaying()) say("tone stop: %s", toneNames[toneId]);
    else say("tone stop: no tone playing");
    toneId = 0;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_dtmfOn(JNIEnv *env, jclass cls, jint digit, jint volume)
{
    int r = 0, ch = dtmfChar(digit);
    pthread_mutex_lock(&mu);
    if (!ch) r = refuse("DTMF digit %d", digit);
    else if (!okVolume(volume)) r = refuse("DTMF volume %d (0 to %d)", volume, VOLUME_STEPS - 1);
    else {
        dtmfDigit = ch;
        say("DTMF on: %c, volume %d", ch, volume);
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_dtmfOff(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    if (dtmfDigit >= 0) say("DTMF off: %c", dtmfDigit);
    else say("DTMF off: no digit playing");
    dtmfDigit = -1;
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_dtmfBurst(JNIEnv *env, jclass cls, jint digit, jint msDuration, jint volume)
{
    int r = 0, ch = dtmfChar(digit);
    pthread_mutex_lock(&mu);
    if (!ch) r = refuse("DTMF digit %d", digit);
    else if (msDuration <= 0) r = refuse("DTMF burst of %d ms", msDuration);
    else if (!okVolume(volume)) r = refuse("DTMF volume %d (0 to %d)", volume, VOLUME_STEPS - 1);
    else say("DTMF burst: %c for %d ms, volume %d", ch, msDuration, volume);
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_getVolumeSteps(JNIEnv *env, jclass cls, jint useSpeaker)
{
    return useSpeaker >= 0 && useSpeaker < 4 ? VOLUME_STEPS : -1;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setVolume(JNIEnv *env, jclass cls, jint useSpeaker, jint volume)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    if (useSpeaker < 0 || useSpeaker > 3) r = refuse("volume of device %d", useSpeaker);
    else if (!okVolume(volume)) r = refuse("%s volume %d (0 to %d)", volumeNames[useSpeaker], volume, VOLUME_STEPS - 1);
    else {
        volumes[useSpeaker] = volume;
        if (useSpeaker == 0 && ringing) ringVolume = volume;
        say("%s volume %d of %d%s", volumeNames[useSpeaker], volume, VOLUME_STEPS - 1,
            useSpeaker == 0 && ringing ? ", ringing" : "");
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_mute(JNIEnv *env, jclass cls, jboolean enable)
{
    pthread_mutex_lock(&mu);
    muted = enable;
    say("mute %s", enable ? "on" : "off");
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setAudioPath(JNIEnv *env, jclass cls, jint js_device, jint js_path)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    if (js_device < 0 || js_device > 3) r = refuse("audio path: device %d", js_device);
    else if (js_path < 0 || js_path > 3) r = refuse("audio path: path %d", js_path);
    else {
        audioDevice = js_device;
        audioPath = js_path;
        say("audio path: %s%s%s%s", deviceNames[js_device], js_path ? " (" : "", pathNames[js_path], js_path ? ")" : "");
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_setRingPath(JNIEnv *env, jclass cls, jint js_path)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    if (js_path != 0 && js_path != 1) r = refuse("ring path %d", js_path);
    else {
        ringPath = js_path;
        say("ring path: %s", js_path ? "internal and external speaker" : "internal speaker");
    }
    pthread_mutex_unlock(&mu);
    return r;
}

/* ---- multimedia channels ---- */

static MmChannel *findMm(int egress, int type, int id)
{
    for (int i = 0; i < MAX_MM_CHANNELS; i++)
        if (mm[i].used && mm[i].type == type && mm[i].id == id && (egress < 0 || mm[i].egress == egress)) return &mm[i];
    return NULL;
}

static int newMm(int egress, int type, int id)
{
    for (int i = 0; i < MAX_MM_CHANNELS; i++)
        if (!mm[i].used) {
            mm[i].used = 1; mm[i].egress = egress; mm[i].type = type; mm[i].id = id; mm[i].port = 0;
            return i;
        }
    return -1;
}

static void optionText(JNIEnv *env, jintArray a, char *buf, int size)
{
    int v[4], n = a ? (*env)->GetArrayLength(env, a) : 0, k = 0;
    readInts(env, a, v, 4);
    k += snprintf(buf + k, size - k, "options {");
    for (int i = 0; i < n && i < 4; i++) k += snprintf(buf + k, size - k, i ? ", %d" : "%d", v[i]);
    snprintf(buf + k, size - k, n > 4 ? ", ... %d in all}" : "}", n);
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_openMultiMediaEgressChannel(JNIEnv *env, jclass cls, jint channelType,
        jint channelId, jint maxUDPPayload, jint rfc, jint rtcpMask, jintArray localPort, jint srtpFlags, jintArray options)
{
    int r = 0, i, port;
    char opt[160];
    optionText(env, options, opt, sizeof opt);
    pthread_mutex_lock(&mu);
    if (findMm(1, channelType, channelId)) r = refuse("media receive channel type %d id %d: already open", channelType, channelId);
    else if ((i = newMm(1, channelType, channelId)) < 0) r = refuse("media receive channel: all %d open", MAX_MM_CHANNELS);
    else if (!(port = pickPort())) { mm[i].used = 0; r = refuse("media receive channel: no free port"); }
    else {
        mm[i].port = port;
        putInt(env, localPort, port);
        say("media receive channel open: type %d id %d, local port %d, max payload %d, payload type %d, RTCP mask 0x%x, %s%s",
            channelType, channelId, port, maxUDPPayload, rfc, rtcpMask, opt, srtpFlags ? ", SRTP" : "");
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeMultiMediaEgressChannel(JNIEnv *env, jclass cls, jint channelType,
        jint channelId, jint callRef)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    MmChannel *m = findMm(1, channelType, channelId);
    if (!m) r = refuse("close media receive channel type %d id %d: not open", channelType, channelId);
    else {
        m->used = 0;
        say("media receive channel closed: type %d id %d, call %d", channelType, channelId, callRef);
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_openMultiMediaIngressChannel(JNIEnv *env, jclass cls, jint channelType,
        jint channelId, jint frameSampleRate, jint maxBlockSize, jint rfc, jint localPort, jintArray channelId2,
        jint srtpFlags, jintArray options)
{
    int r = 0, i;
    char opt[160];
    optionText(env, options, opt, sizeof opt);
    pthread_mutex_lock(&mu);
    if (findMm(0, channelType, channelId)) r = refuse("media transmit channel type %d id %d: already open", channelType, channelId);
    else if ((i = newMm(0, channelType, channelId)) < 0) r = refuse("media transmit channel: all %d open", MAX_MM_CHANNELS);
    else {
        putInt(env, channelId2, i);
        say("media transmit channel %d open: type %d id %d, port %d, frame rate %d, block size %d, payload type %d, %s%s",
            i, channelType, channelId, (unsigned short)localPort, frameSampleRate, maxBlockSize, rfc, opt,
            srtpFlags ? ", SRTP" : "");
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_closeMultiMediaIngressChannel(JNIEnv *env, jclass cls, jint channelType,
        jint channelId, jint callRef)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    MmChannel *m = findMm(0, channelType, channelId);
    if (!m) r = refuse("close media transmit channel type %d id %d: not open", channelType, channelId);
    else {
        m->used = 0;
        say("media transmit channel closed: type %d id %d, call %d", channelType, channelId, callRef);
    }
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_flowControlCommand(JNIEnv *env, jclass cls, jint channelType,
        jint channelId, jint command, jint value)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    if (!findMm(-1, channelType, channelId)) r = refuse("flow control: media channel type %d id %d not open", channelType, channelId);
    else say("flow control command: type %d id %d, command %d, value %d", channelType, channelId, command, value);
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_miscVideoCommand(JNIEnv *env, jclass cls, jint channelType,
        jint channelId, jint cmd1, jint cmd2, jintArray data)
{
    int r = 0, n = data ? (*env)->GetArrayLength(env, data) : 0;
    pthread_mutex_lock(&mu);
    if (!findMm(-1, channelType, channelId)) r = refuse("video command: media channel type %d id %d not open", channelType, channelId);
    else say("video command: type %d id %d, command %d/%d, %d data values", channelType, channelId, cmd1, cmd2, n);
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_flowControlNotify(JNIEnv *env, jclass cls, jint channelType,
        jint channelId, jint notification, jint value)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    if (!findMm(-1, channelType, channelId)) r = refuse("flow control: media channel type %d id %d not open", channelType, channelId);
    else say("flow control notify: type %d id %d, notification %d, value %d", channelType, channelId, notification, value);
    pthread_mutex_unlock(&mu);
    return r;
}

/* ---- video engine ---- */

static int vieoRunning = 0;

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_vieoStart(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    vieoRunning = 1;
    say("video engine started");
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_vieoStop(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&mu);
    vieoRunning = 0;
    say("video engine stopped");
    pthread_mutex_unlock(&mu);
    return 0;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_vieoCallStateUpdate(JNIEnv *env, jclass cls, jint state,
        jint substate, jint callRef, jint chn, jint orientation)
{
    int r = 0;
    pthread_mutex_lock(&mu);
    if (!vieoRunning) r = refuse("video call %d state %d: video engine not started", callRef, state);
    else say("video call %d: state %d/%d, channel %d, orientation %d", callRef, state, substate, chn, orientation);
    pthread_mutex_unlock(&mu);
    return r;
}

JNIEXPORT jint JNICALL Java_cip_mmgr_MediaTermination_vieoCallInfoUpdate(JNIEnv *env, jclass cls, jint callRef,
        jint reason, jint updateMask, jstring callingName, jstring callingNumber, jstring calledName, jstring calledNumber)
{
    int r = 0;
    char *a = cstr(env, callingName), *b = cstr(env, callingNumber), *c = cstr(env, calledName), *d = cstr(env, calledNumber);
    pthread_mutex_lock(&mu);
    if (!vieoRunning) r = refuse("video call %d info: video engine not started", callRef);
    else say("video call %d: from %s (%s) to %s (%s), reason %d, mask 0x%x", callRef, b ? b : "", a ? a : "",
        d ? d : "", c ? c : "", reason, updateMask);
    pthread_mutex_unlock(&mu);
    free(a); free(b); free(c); free(d);
    return r;
}
