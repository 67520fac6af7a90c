package cip.sccp;

/**
 * A notice for the phone's status line, shown for value seconds (0 until cleared).
 */
abstract class SingleTextBase extends SccpMessageHandler
{
   protected int value;
   protected String text;

   void execute()
   {
      getCallManager().notifyDisplay(text, 0, value);
   }
}
