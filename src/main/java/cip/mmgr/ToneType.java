/*
 * A closed set of tone constants, each with a display name and an integer from 0 to 16. The
 * private constructor means only these instances exist. Three limits shared with tone handling
 * follow.
 */
package cip.mmgr;

import cip.collections.util.e;

/**
 * ToneType is a set of constants similar to an enumeration.
 */
public final class ToneType extends e
{
  /**
   * STOP takes value 0, and the other tones take 1 to 16 in declaration order.
   */
  public static final ToneType STOP = new ToneType("Stop", 0);

  public static final ToneType REORDER_TONE = new ToneType("Reorder", 1);

  public static final ToneType BUSY_TONE = new ToneType("Busy", 2);

  public static final ToneType OUTSIDE_DIALTONE_TONE =
    new ToneType("Outside Dialtone", 3);

  public static final ToneType INSIDE_DIALTONE_TONE =
    new ToneType("Inside Dialtone", 4);

  public static final ToneType ALERTING_TONE =
    new ToneType("Alerting", 5);

  public static final ToneType CALL_WAITING_TONE =
    new ToneType("Call Wait", 6);

  public static final ToneType ZIP_TONE =
    new ToneType("Zip", 7);

  public static final ToneType BEEP_BONK_TONE =
    new ToneType("Beep Bonk", 8);

  public static final ToneType HOLD_TONE =
    new ToneType("Hold", 9);

  public static final ToneType MILLIWATT_TONE =
    new ToneType("Milliwatt", 10);

  public static final ToneType ZIP_ZIP_TONE =
    new ToneType("Zip Zip", 11);

  public static final ToneType PRECEDENCE_RINGBACK_TONE =
    new ToneType("Precedence Ringback", 12);

  public static final ToneType PREEMPTION_TONE =
    new ToneType("Preeption", 13);

  public static final ToneType PRECEDENCE_CALL_WAITING_TONE =
    new ToneType("Precedence Call Wait", 14);

  public static final ToneType MUTE_ON_TONE =
    new ToneType("Mute On", 15);

  public static final ToneType MUTE_OFF_TONE =
    new ToneType("Mute Off", 16);

  private ToneType(String name, int value)
  {
    super(name, value);
  }

  public static final int MAX_TONEGENS_LOCALE = 4;

  public static final int MAX_CADENCES_LOCALE = 4;

  /**
   * 0xFFFF is 65535, the largest unsigned 16-bit value.
   */
  public static final int TGN_INFINITE_REPEAT = 0xFFFF;
}
