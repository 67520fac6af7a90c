package cip.mmgr;

/**
 * Told where a receive channel the media manager opened listens, once the DSP has picked its port.
 */
public interface OpenChannelAckIF
{
  /**
   * @param address the phone's address, first octet in the high byte
   * @param port the local port the channel listens on
   * @param payloadType the RTP payload type the channel takes
   * @param packetTime milliseconds of media per packet, 0 when not fixed
   */
  public void onOpenChannelAck(int address, int port, short payloadType, int packetTime);
}
