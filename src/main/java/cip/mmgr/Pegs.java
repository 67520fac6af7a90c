/*
 * Holds the slot indices into the int array filled by getStreamingStats, plus codec payload-type
 * numbers. Slot 0 is unassigned and named slots run from 1 to 46. Each time slot has a companion
 * _MS slot at the next index. NativeStreamingStatProperty reads the plain time slots as seconds.
 */
package cip.mmgr;

public final class Pegs
{
  public static final int RX_COUNT          =  1;
  public static final int TX_COUNT          =  2;
  public static final int AVG_JITTER        =  3;
  public static final int MAX_JITTER        =  4;
  public static final int RX_DISCARDED      =  5;
  public static final int RX_LOST           =  6;
  public static final int FLUSHED           =  7;
  public static final int DSP_LATE          =  8;
  public static final int NF                =  9;
  public static final int A                 = 10;
  public static final int INV_PAYLOAD       = 11;
  public static final int InvalidNoFrameType = 12;
  public static final int DEPTH1            = 13;
  public static final int DEPTH2            = 14;
  public static final int DELAY             = 15;
  public static final int AVG1              = 16;
  public static final int AVG2              = 17;
  public static final int STD1              = 18;
  public static final int STD2              = 19;
  public static final int CUR               = 20;
  public static final int CMP               = 21;
  public static final int OFF1              = 22;
  public static final int OFF2              = 23;
  public static final int PWM_LATE          = 24;
  public static final int TX_MS             = 25;
  public static final int RX_MS             = 26;
  public static final int TX_CODEC          = 27;
  public static final int RX_CODEC          = 28;
  public static final int REMOTE_IP         = 29;
  public static final int REMOTE_PORT       = 30;
  public static final int LOCAL_IP          = 31;
  public static final int LOCAL_PORT        = 32;
  public static final int TX_OCTETS         = 33;
  public static final int RX_OCTETS         = 34;
  public static final int START_TIME        = 35;
  public static final int START_TIME_MS     = 36;
  public static final int TX_START_TIME     = 37;
  public static final int TX_START_TIME_MS  = 38;
  public static final int RX_START_TIME     = 39;
  public static final int RX_START_TIME_MS  = 40;
  public static final int REPORT_TIME       = 41;
  public static final int REPORT_TIME_MS    = 42;
  /**
   * NativeStreamingStatProperty reads this slot as 0 or 1 to choose the row status and codec text.
   */
  public static final int CHANNEL_STATE     = 43;
  public static final int TX_JOINS          = 44;
  public static final int RX_JOINS          = 45;
  public static final int BYES              = 46;

  /**
   * The private constructor keeps this a pure holder of constants.
   */
  private Pegs()
  {
  }

  /**
   * One past BYES (46), so an int array of this length covers every index above.
   */
  public static final int MAX_PEG_ID = 47;

  /**
   * Codec ids are sparse RTP payload type numbers, not consecutive indices, so they cannot be used
   * as positions in a dense list.
   */
  public static final int CODEC_G711_MULAW_PAYLOAD_TYPE = 0;   //Ulaw  0
  public static final int CODEC_GSM_FR_PAYLOAD_TYPE = 3;       //GSM FR 3
  public static final int CODEC_G723_PAYLOAD_TYPE = 4;         //G723 4
  public static final int CODEC_G711_ALAW_PAYLOAD_TYPE = 8;    //Alaw  8
  public static final int CODEC_LINEAR_8KHZ_PAYLOAD_TYPE = 12; //Linear_8Khz 12
  public static final int CODEC_TYPE13_SID_PAYLOAD_TYPE = 13;  //CPT13 13
  public static final int CODEC_G729_PAYLOAD_TYPE = 18;        //G729  18
  public static final int CODEC_GSM_EFR_PAYLOAD_TYPE = 20;     //GSM EFR 20
  public static final int CODEC_LINEAR_16KHZ_PAYLOAD_TYPE = 25;//Linear_16Khz 25
  /**
   * One past the largest payload type (25), so a table indexed by payload type can be sized with
   * it.
   */
  public static final int CODEC_RTP_PAYLOAD_TYPES_SIZE = 26;
}
