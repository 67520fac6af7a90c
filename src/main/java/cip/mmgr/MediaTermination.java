/*
 * Static JNI bindings to the native MediaTermination library, covering media channels,
 * capabilities, ringer, tones, DTMF, volume, audio paths and the vieo calls. The private
 * constructor leaves static calls as the only way in. The static initializer loads the library
 * once, when the class is initialized. Every binding returns an int except getVideoCapability,
 * which returns int[], and waitForCompletedRing, which returns an Object.
 */
package cip.mmgr;

//--------------------------------------------------------------------------------
// JNI bindings to the native MediaTermination library.
//--------------------------------------------------------------------------------
final class MediaTermination
{
    //--------------------------------------------------------------------------------
    // Private constructor; only static access
    //--------------------------------------------------------------------------------
    private MediaTermination()
    {
    }

    //--------------------------------------------------------------------------------
    // Native methods
    //--------------------------------------------------------------------------------
    static native int start();
    static native int stop();
    /**
     * IPv4 addresses are passed as int here, and the channel openers below take them in int arrays
     * instead.
     */
    static native int setLocalIPAddr(int ipAddr);
    static native int getVersion();
    static native int getLastError();
    static native int getNumberOfEgressChannels(int channelType);
    /**
     * Ports are signed 16-bit shorts, so port 32768 arrives as -32768, the same bit pattern the
     * URI listeners produce. Arrays are passed by reference, so native code can write back into
     * them, such as a one-element channelId array.
     */
    static native int openEgressChannel(int ipAddr[], short localPort, int channelId[], int flags, int sampleRate, short channels, short rfc, byte sdes[], byte mki[]);
    static native int getLastOpenEgressChannel();
    static native int closeEgressChannel(int callReference, int channelType, int channelId);
    static native int getNumberOfIngressChannels(int channelType);
    static native int openIngressChannel(int ipAddr[], short rtpOrSdesPort,  boolean sdes, int lastOutboundChannelId, short rfc, short channels, byte sdes_local[], byte mki[]);
    static native int closeIngressChannel(int callReference, int channelType, int channelId);
    static native int openHootNHollerEgressChannel(int maxFrames, int channelId, int maxUDPPayload, int channelType, int rtcpMask, short rfc, int repeatPayload);
    static native int closeHootNHollerEgressChannel(int callReference, int channelId);
    static native int openHootNHollerIngressChannel(int ipAddr, int channelType, int repeatPayload, int rfc, int channelId, short channels, boolean sdes);
    static native int closeHootNHollerIngressChannel(int callReference, int channelId);
    static native int getNumMediaCapabilities();
    static native int getMediaCapabilitiesPayloadType(int index);
    static native int getMediaCapabilitiesMaxFramesPerPacket(int index);
    static native int useLowBandwidthCodecOnly(boolean enable);
    static native int getAudioCapabilities();
    static native int getVideoCapabilities();
    static native int getNumVideoCapabilities();
    static native int[] getVideoCapability();
    static native int getPegs(int channelId, int mediaType[]);
    /**
     * The parameters line up with the MediaRingerRequest fields ringType, volume, toneName and
     * ringPattern; simpleRing has no matching field there.
     */
    static native int startRinger(int ringType, boolean simpleRing, int volume, String toneName, int ringPattern);
    static native int stopRinger();
    static native int initWaitForCompletedRing();
    /**
     * The Object result has no fixed type in this signature, so callers must cast whatever the
     * native side returns.
     */
    static native Object waitForCompletedRing();
    static native int cancelWaitForCompletedRing();
    static native int startTone(int toneId, int volume);
    /**
     * Counts are passed separately from the arrays, so nothing in the signature ties a count to
     * its array's length.
     */
    static native int startCustomTone(short toneCount, short toneTable[], short wvfmCount, short wvfmTable[], short wvfmIndex[], int volume);
    static native int stopTone();
    static native int updateToneTable(int toneId, short toneCount, short toneTable[], short wvfmCount, short wvfmTable[], short wvfmIndex[]);
    static native int dtmfOn(int digit, int volume);
    static native int dtmfOff();
    static native int dtmfBurst(int digit, int msDuration, int volume);
    static native int getVolumeSteps(int useSpeaker);
    static native int setVolume(int useSpeaker, int volume);
    static native int getVolumeDefault(int useSpeaker);
    static native int setVolumeDefault(int volume);
    static native int mute(boolean enable);
    static native int setSideTone(boolean enable);
    static native int setAudioPath(int js_device, int js_path);
    /**
     * Called from the property listener with 0 when the ringer path property is 1, and with 1 when
     * it is 3.
     */
    static native int setRingPath(int js_path);
    static native int channelMixOn(int channelId, int tone, int stream);
    static native int channelMixOff(int channelId, int tone, int stream);
    static native int openMultiMediaEgressChannel(int channelType, int channelId, int maxUDPPayload, int rfc, int rtcpMask, int localPort[], int srtpFlags, int options[]);
    static native int closeMultiMediaEgressChannel(int channelType, int channelId, int callRef);
    static native int openMultiMediaIngressChannel(int channelType, int channelId, int frameSampleRate, int maxBlockSize, int rfc, int localPort, int channelId2[], int srtpFlags, int options[]);
    static native int closeMultiMediaIngressChannel(int channelType, int channelId, int callRef);
    static native int flowControlCommand(int channelType, int channelId, int command, int value);
    static native int miscVideoCommand(int channelType, int channelId, int cmd1, int cmd2, int data[]);
    static native int flowControlNotify(int channelType, int channelId, int notification, int value);

    // VIEO specific JNI methods
	static native int vieoStart();
	/**
	 * The vieo bindings take only booleans, ints and strings, so call state and identifiers must
	 * be flattened to primitives before crossing into native code.
	 */
	static native int vieoStop();
    static native int vieoAudioMuteMode(boolean mute);
    static native int vieoSpeakerMode(boolean speaker);
    static native int vieoStreamingMode(boolean audio, int mode);
    static native int vieoCallStateUpdate(int state, int substate, int callRef, int chn, int orientation);
    static native int vieoCallInfoUpdate(int callRef, int reason, int updateMask, String callingName, String callingNumber,
                                         String calledName,String calledNumber);

    //--------------------------------------------------------------------------------
    // Static initializer - load MediaTermination Library
    //--------------------------------------------------------------------------------
    static
    {
        // Catching Throwable covers UnsatisfiedLinkError and SecurityException, so class
        // initialization still completes when the library cannot be loaded.
        try
        {
           System.loadLibrary("MediaTermination");
        }
        catch (Throwable e)
        {
           // The failure is only printed; any native method called afterwards throws
           // UnsatisfiedLinkError, because no implementation was bound.
           e.printStackTrace();
        }
    }
}
