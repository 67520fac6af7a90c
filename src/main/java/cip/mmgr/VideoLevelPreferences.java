package cip.mmgr;

/**
 Describes the preferences for one video level.
 */
public class VideoLevelPreferences
{
  /**
   * Size of the native structure in bytes.
   */
  public static final int CLASS_SIZE = 24;

  /**
   * Level of the capabilities.
   */
  private int level;

  /**
   * Maximum frame rate at this level
   */
  private int frameRate;

  /**
   * Maximum bit rate at this level
   */
  private int bitRate;

  /**
   * Maximum width at this level
   */
  private int maxWidth;

  /**
   * Maximum height at this level
   */
  private int maxHeight;

  /**
   * Priority
   */
  private int priority;


  // CTOR
  public VideoLevelPreferences(int level, int frameRate, int bitRate,
			       int maxWidth, int maxHeight, int priority)
  {
    // CLASS_SIZE 24 matches six 4-byte ints, the six fields set here.
    this.level = level;
    this.frameRate = frameRate;
    this.bitRate = bitRate;
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.priority = priority;
  }


} //end class VideoLevelPreferences
