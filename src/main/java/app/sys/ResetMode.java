package app.sys;

/**
 * This class defines the enumerated types for the current system reset mode.
 * MODE_ONE       -- the first style of reset.
 * MODE_TWO       -- the second style of reset.
 * MODE_THREE     -- the third style of reset
 */

public final class ResetMode
{
   /**
    * The modes carry no data and differ only by identity, so compare them with ==.
    */
   public final static ResetMode MODE_ONE = new ResetMode();
   public final static ResetMode MODE_TWO = new ResetMode();
   public final static ResetMode MODE_THREE = new ResetMode();

   private ResetMode() {}
}
