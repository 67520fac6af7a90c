package cip.mmgr;

/**
 Describes a video capability together with its level preferences.
 */
public class VideoCapabilityElement
{
  /**
   * Each resolution can have preferences for different video levels
   */
  public static final int MAX_LEVEL_PREFERENCES = 4;

  /**
   * Size of the native structure in bytes.
   */
  public static final int CLASS_SIZE = 116;

  /**
   * Frame rate
   */
  private int frameRate;

  /**
   * Height of the video
   */
  private int height;

  /**
   * Width of the video
   */
  private int width;

  /**
   * Bit rate
   */
  private int bitRate = 0;

  /**
   * Video level
   */
  private int level = 0;

  /**
   * Level preferences that this resolution has.
   */
  VideoLevelPreferences levelPreferences[] =
    new VideoLevelPreferences[MAX_LEVEL_PREFERENCES];

  // CTOR
  public VideoCapabilityElement(int frameRate, int height, int width,
				int bitRate, int level)
  {
    this.frameRate =  frameRate;
    this.height = height;
    this.width = width;
    this.bitRate = bitRate;
    this.level = level;
  }

  /**
   * index must be 0 to 3 (MAX_LEVEL_PREFERENCES). Anything else throws
   * ArrayIndexOutOfBoundsException. An existing entry is replaced, and unset slots stay null.
   * CLASS_SIZE 116 matches five 4-byte ints plus four 24-byte preference structures: 20 + 96.
   */
  public void setLevelPreferences(int index, int levelIndex, int frameRate,
				  int bitRate, int maxWidth, int maxHeight,
				  int priority)
  {
    levelPreferences[index] =
      new VideoLevelPreferences(levelIndex, frameRate, bitRate, maxWidth,
				maxHeight, priority);
  }


} //end class VideoCapabilityElement
