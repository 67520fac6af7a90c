package cip.sccp;

/**
 * A call's status text, shown for value seconds (0 until replaced).
 */
abstract class CallTextBase extends SccpMessageHandler
{
   protected int value;
   protected String text;

   void execute()
   {
      getCallManager().callStatus(callId, text, value);
   }
}
