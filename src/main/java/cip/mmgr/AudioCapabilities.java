package cip.mmgr;

/**
 * The audio codecs the DSP offers, in the order of preference sent to the call control. Held by
 * MediaCapabilitiesProperty.
 */
public class AudioCapabilities
{
  private final AudioCapabilityElement[] codecs;

  public AudioCapabilities(AudioCapabilityElement[] codecs)
  {
    this.codecs = codecs;
  }

  /**
   * The array itself, so payload types set on its elements stay with the list.
   */
  public AudioCapabilityElement[] getCodecs()
  {
    return codecs;
  }
}
