/*
 * An event record: the event number, ringer number and uData are fixed at construction, and the
 * int, short and string parameter slots can be filled afterwards.
 */
package cip.mmgr;

public class RingerDone
{
  public final int eventNumber;

  public final int ringerNumber;

  public final int uData;

  /**
   * 14 is the 4 base-command slots plus the 10 misc-command slots.
   */
  public static final int NUMBER_OF_INT_PARAMS = 14;

  public static final int NUMBER_OF_BASE_COMMAND_INT_PARAMS = 4;

  public static final int NUMBER_OF_MISC_COMMAND_INT_PARAMS = 10;

  public static final int NUMBER_OF_SHORT_PARAMS = 2;

  public static final int NUMBER_OF_STRING_PARAMS = 2;

  public int intParams[] = new int[NUMBER_OF_INT_PARAMS];

  public short shortParams[] = new short[NUMBER_OF_SHORT_PARAMS];

  public String stringParam;

  public RingerDone(int eventNumber, int ringerNumber, int uData)
  {
    this.eventNumber = eventNumber;
    this.ringerNumber = ringerNumber;
    this.uData = uData;
  }

  public void setIntParam(int number, int value)
  {
    // Indices outside the range are ignored with no error; for example, 14 or -1 changes nothing.
    if(number>=0 && number < NUMBER_OF_INT_PARAMS)
    {
      intParams[number] = value;
    }
  }

  public void setShortParam(int number, short value)
  {
    if(number>=0 && number < NUMBER_OF_SHORT_PARAMS)
    {
      shortParams[number] = value;
    }
  }

  public void setStringParam(String value)
  {
    // new String(value) throws NullPointerException when value is null.
    stringParam = new String(value);
  }
}
