/*
 * Reads a selection flag, a call reference and a line instance, then reports to the call manager
 * whether that call is selected.
 */
package cip.sccp;

import cip.callagent.TypedCallId;

import java.io.IOException;

final class CallSelectMessage extends SccpMessageHandler
{
   private static final int messageId = 304;

   private boolean selected;

   CallSelectMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      selected = sis.readBoolean();
      int callReference = sis.readInt();
      int lineInstance = sis.readInt();
      // The call reference arrives before the line instance on the wire, but TypedCallId takes the
      // line instance first.
      callId = new TypedCallId(lineInstance, callReference);
   }

   void execute()
   {
      getCallManager().callSelected(callId, selected);
   }
}
