package cip.mmgr;

/**
 * One audio codec the DSP offers: its media type (MediaDefinitions), the RTP payload type the
 * call control sends it under, the most frames it puts in a packet and its mode.
 */
public class AudioCapabilityElement
{
  private final int codec;

  private final int framesPerPacket;

  private final int codecMode;

  /**
   * Set by the call control from the codec; 0 until then.
   */
  private int payloadType = 0;

  public AudioCapabilityElement(int codec, int framesPerPacket, int codecMode)
  {
    this.codec = codec;
    this.framesPerPacket = framesPerPacket;
    this.codecMode = codecMode;
  }

  public int getCodec()
  {
    return codec;
  }

  public int getFramesPerPacket()
  {
    return framesPerPacket;
  }

  public int getCodecMode()
  {
    return codecMode;
  }

  public void setPayloadType(int payloadType)
  {
    this.payloadType = payloadType;
  }
}
