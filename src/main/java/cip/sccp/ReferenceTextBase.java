package cip.sccp;

/**
 * A notice with a priority, shown for callReference seconds (0 until cleared).
 */
abstract class ReferenceTextBase extends SccpMessageHandler
{
   protected int callReference;
   protected int value;
   protected String text;

   void execute()
   {
      getCallManager().notifyDisplay(text, value, callReference);
   }
}
