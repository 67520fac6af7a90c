/*
 * Package-private constants for the media manager: message family ids, trace settings and help
 * ids.
 */
package cip.mmgr;

class PackageConstants
{
  /**
   * The private constructor means the class is never instantiated.
   */
  private PackageConstants()
  {
    // No-op
  }

  /**
   * Message family ids are consecutive shorts counting up from 0xA00, one for each listener or
   * component; for example, the model's id is 0xA02.
   */
  static final short MESSAGE_FAMILY_BASE = 0xA00;

  static final short MESSAGE_FAMILY_MEDIA_MANAGER_LISTENER = MESSAGE_FAMILY_BASE;

  static final short MESSAGE_FAMILY_MEDIA_MANAGER = MESSAGE_FAMILY_BASE + 1;

  static final short MESSAGE_FAMILY_MEDIA_MANAGER_MODEL = MESSAGE_FAMILY_BASE + 2;

  static final short MESSAGE_FAMILY_MEDIA_MANAGER_RINGER_LISTENER = MESSAGE_FAMILY_BASE + 3;

  static final short MESSAGE_FAMILY_MEDIA_HOOK_SWITCH_LISTENER = MESSAGE_FAMILY_BASE + 4;

  static final short MESSAGE_FAMILY_MEDIA_HEADSET_LISTENER = MESSAGE_FAMILY_BASE + 5;

  static final short MESSAGE_FAMILY_MEDIA_SPEAKER_LISTENER = MESSAGE_FAMILY_BASE + 6;

  static final short MESSAGE_FAMILY_MEDIA_MUTE_LISTENER = MESSAGE_FAMILY_BASE + 7;

  /**
   * The camera-through-volume ids continue the same sequence, up to 0xA0C for volume.
   */
  static final short MESSAGE_FAMILY_MEDIA_CAMERA_LISTENER = MESSAGE_FAMILY_BASE + 8;
  static final short MESSAGE_FAMILY_MEDIA_BRIGHT_LISTENER = MESSAGE_FAMILY_BASE + 9;
  static final short MESSAGE_FAMILY_MEDIA_ZOOM_LISTENER   = MESSAGE_FAMILY_BASE + 10;
  static final short MESSAGE_FAMILY_MEDIA_PAN_LISTENER    = MESSAGE_FAMILY_BASE + 11;
  static final short MESSAGE_FAMILY_MEDIA_VOLUME_LISTENER = MESSAGE_FAMILY_BASE + 12;

  static final String TRACE_NAME = "device.trace.mediammanager.Model";

  static final String SM_TRACE_NAME = "device.trace.mediammanager.ModelSm";

  static final int TRACE_SIZE = 100;

  static final boolean TRACE_ON = true;

  /**
   * Help ids run one after another from 9000 to 9013, one for each control.
   */
  static final int HEADSET_HELP_ID = 9000;

  static final int MUTE_HELP_ID = 9001;

  static final int SPEAKER_HELP_ID = 9002;

  static final int RINGER_VOLUME_UP_HELP_ID = 9003;

  static final int RINGER_VOLUME_DOWN_HELP_ID = 9004;

  static final int MORE_HELP_ID = 9005;

  static final int SAVE_HELP_ID = 9006;

  static final int HEADSET_VOLUME_UP_HELP_ID = 9007;

  static final int HEADSET_VOLUME_DOWN_HELP_ID = 9008;

  static final int SPEAKER_VOLUME_UP_HELP_ID = 9009;

  static final int SPEAKER_VOLUME_DOWN_HELP_ID = 9010;

  static final int HANDSET_VOLUME_UP_HELP_ID = 9011;

  static final int HANDSET_VOLUME_DOWN_HELP_ID = 9012;

  static final int EXIT_HELP_ID = 9013;
}
