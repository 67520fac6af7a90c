package cip.sccp;

import cip.callagent.TypedCallId;

/**
 * The prompt of a call on a line, shown for timeout seconds (0 until replaced).
 */
abstract class DisplayPromptBase extends SccpMessageHandler
{
   protected int timeout;
   protected int lineInstance;
   protected int callReference;
   protected String promptText;

   void execute()
   {
      getCallManager().callStatus(new TypedCallId(lineInstance, callReference), promptText, timeout);
   }
}
