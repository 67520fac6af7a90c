package app.sys;

/**
 * This class defines the enumerated types for the current system reset state.
 * NO_RESET         -- no reset has been requested, or one requested acted on
 * HARD_RESET_REQUESTED   -- a request has been received to reboot
 * SOFT_RESET_REQUESTED   -- a request has been received to restart JVM
 * HARD_RESET_PENDING     -- hard reset request being acted on
 * SOFT_RESET_PENDING     -- soft reset request being acted on
 * RE_DHCP_REQUEST        -- a request to renew DCHP lease received
 * RE_DHCP_PENDING        -- renew DCHP lease being acted on
 */

public final class ResetState
{
   /**
    * The constructor is private, so these nine instances are the only states and are compared by
    * identity. Each code needs a matching case in toString.
    */
   public final static ResetState NO_RESET = new ResetState(0);
   public final static ResetState HARD_RESET_REQUESTED = new ResetState(1);
   public final static ResetState SOFT_RESET_REQUESTED = new ResetState(2);
   public final static ResetState HARD_RESET_PENDING   = new ResetState(3);
   public final static ResetState SOFT_RESET_PENDING   = new ResetState(4);
   public final static ResetState RE_DHCP_REQUEST      = new ResetState(5);
   public final static ResetState RE_DHCP_PENDING      = new ResetState(6);
   public final static ResetState FACTORY_RESET_REQUEST = new ResetState(7);
   public final static ResetState FACTORY_RESET_PENDING = new ResetState(8);

   /**
    * Only toString reads this; it gives no ordering between states.
    */
   private final int code;
   private ResetState(int what) { code = what; }

   public String toString()
   {
      switch (code) {
         case 0:
            return "NO_RESET";
         case 1:
            return "HARD_RESET_REQUESTED";
         case 2:
            return "SOFT_RESET_REQUESTED";
         case 3:
            return "HARD_RESET_PENDING";
         case 4:
            return "SOFT_RESET_PENDING";
         case 5:
            return "RE_DHCP_REQUEST";
         case 6:
            return "RE_DHCP_PENDING";
         case 7:
            return "FACTORY_RESET_REQUEST";
         case 8:
            return "FACTORY_RESET_PENDING";
         // A code with no case here prints as "Unknown State", so add a case with each new
         // constant.
         default:
            return "Unknown State";
      }
   }
}
