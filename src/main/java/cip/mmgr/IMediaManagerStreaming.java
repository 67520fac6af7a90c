package cip.mmgr;

import app.sys.SysListener;
import app.sys.WaitInterruptedException;
import cip.callagent.CallId;

/**
 * The media manager's call audio: RTP channels, call progress tones and the speaker and
 * microphone the call control switches; published by the media manager under this class.
 * A channel is named by the conference and pass-through ids the call control gave it; its
 * receive half is the egress channel, its send half the ingress channel.
 */
public interface IMediaManagerStreaming extends SysListener
{
   /**
    * Opens a channel's receive half and returns the local port it listens on (unsigned, so
    * 32768 and up come back negative).
    *
    * @param codec media type, as MediaDefinitions numbers them
    * @param packetSize milliseconds of media per packet
    * @param localPort the port to listen on, 0 to let the DSP pick one
    * @param groupAddress the multicast group to join, 0 for unicast
    * @param channelId gets the DSP's channel number in its first entry, if it has one
    * @param dtmfPayloadType the RFC 2833 payload type, 0 for none
    * @param encryptionType a StreamingEncryptionTypes encryptionValue
    */
   public short openEgressChannel(int conferenceId, int passThroughId, CallId callId, int codec,
      int packetSize, short localPort, int groupAddress, int[] channelId, int dtmfPayloadType,
      int encryptionType, short keyLength, short saltLength, byte[] key, byte[] salt)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Starts sending a channel to a remote address, from the receive half opened for the same
    * pass-through id if there is one. The channel becomes the ingress channel of IMediaManager.
    *
    * @param precedence the IP precedence (TOS byte) of the packets sent
    */
   public void openIngressChannel(int conferenceId, int passThroughId, CallId callId,
      int remoteAddress, short remotePort, int codec, int packetSize, boolean silenceSuppression,
      int precedence, int encryptionType, short keyLength, short saltLength, byte[] key, byte[] salt)
      throws MediaManagerException, WaitInterruptedException;

   public void closeEgressChannel(int conferenceId, int passThroughId, CallId callId, int channelType)
      throws MediaManagerException, WaitInterruptedException;

   public void closeIngressChannel(int conferenceId, int passThroughId, CallId callId, int channelType)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Plays a call progress tone on the phone's audio; ToneType.STOP ends the one playing.
    */
   public void startTone(ToneType tone, ToneDirection direction)
      throws MediaManagerException, WaitInterruptedException;

   public void stopTone()
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Turns the speaker on for the call, or off again when the call control turned it on.
    */
   public void setSpeakerMode(boolean enabled)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Turns the microphone on, or off (muted).
    */
   public void setMicrophoneMode(boolean enabled)
      throws MediaManagerException, WaitInterruptedException;
}
