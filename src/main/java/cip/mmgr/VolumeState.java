/*
 * An immutable snapshot of the handset, headset and speaker volumes, set once in the constructor
 * and read back through the getters.
 */
package cip.mmgr;

public final class VolumeState
{
  private final int handsetVolume;

  private final int headsetVolume;

  private final int speakerVolume;

  /**
   * Arguments are taken in the order handset, headset, speaker, and callers must pass them in that
   * order.
   */
  public VolumeState(int handsetVolume, int headsetVolume, int speakerVolume)
  {
    this.handsetVolume = handsetVolume;
    this.headsetVolume = headsetVolume;
    this.speakerVolume = speakerVolume;
  }

  public int getHandsetVolume()
  {
    return handsetVolume;
  }

  public int getHeadsetVolume()
  {
    return headsetVolume;
  }

  public int getSpeakerVolume()
  {
    return speakerVolume;
  }
}
