/*
 * Works like CloseIngressChannelMessage, but first sets the call's end-to-end security to NONE
 * through the call manager and then closes the ingress channel through the streaming manager. The
 * call reference is read only on protocol version 5 and above. A failed close is only printed and
 * does not undo the security change.
 */
package cip.sccp;

import cip.callagent.SecurityLevel;
import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class CloseIngressEncryptedMessage extends SccpMessageHandler
{
   private static final int messageId = 139;

   private int channelId;
   private int streamId;

   CloseIngressEncryptedMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelId = sis.readInt();
      streamId = sis.readInt();
      if (sis.getProtocolVersion() >= 5)
      {
         callId = sis.readCallReference();
      }
   }

   void execute()
   {
      getCallManager().callEndToEndSecurity(callId, SecurityLevel.NONE);
      try
      {
         getStreamingManager().closeIngressChannel(channelId, streamId, callId, 1);
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: closeIngressChannel" + e.toString());
      }
   }
}
