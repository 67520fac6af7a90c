/*
 * Property-name keys for live media manager state and for the saved volume settings.
 */
package cip.mmgr;

public final class Properties
{
  public static final String RINGER_ACTIVE = "device.mediamanager.ringeractive";
  public static final String HEADSET_ACTIVE = "device.mediamanager.headsetstate";
  public static final String SPEAKER_ACTIVE = "device.mediamanager.speakeractive";
  public static final String HOOKSWITCH_STATE = "device.mediamanager.hookswitchstate";
  public static final String STREAMING_FAILURE = "device.mediamanager.streamingfailure";

  /**
   * Volume keys are built by appending to this base; for example, HANDSET_VOLUME is
   * "device.settings.mediamanager.handsetvolumelevel". The state keys above do not use this base.
   */
  public static final String MEDIAMANAGER_BASE = "device.settings.mediamanager";
  public static final String HANDSET_VOLUME =
    MEDIAMANAGER_BASE + ".handsetvolumelevel";
  public static final String HEADSET_VOLUME =
    MEDIAMANAGER_BASE + ".headsetvolumelevel";
  public static final String SPEAKER_VOLUME =
    MEDIAMANAGER_BASE + ".speakervolumelevel";
  public static final String RINGER_VOLUME =
    MEDIAMANAGER_BASE + ".ringervolumelevel";

  private Properties()
  {
  }
}
