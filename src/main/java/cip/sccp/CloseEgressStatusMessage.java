/*
 * Reads a 24-character channel name, an id and a flag. It then collects counters for the media
 * manager's ingress channel, or for its default channel when there is no ingress channel. Seven of
 * those counters are sent with the three read fields in a session report over the primary
 * connection. Errors are printed.
 */
package cip.sccp;

import cip.mmgr.MediaManagerException;
import app.sys.WaitInterruptedException;

import java.io.IOException;

final class CloseEgressStatusMessage extends SccpMessageHandler
{
   private static final int messageId = 263;

   private String channelName;
   private int channelId;
   private boolean flag;

   CloseEgressStatusMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      channelName = sis.readString(24);
      channelId = sis.readInt();
      flag = sis.readBoolean();
   }
   
   void execute()
   {
      try
      {
         int codec = getMediaManager().getIngressChannel();
         // A value of -1 means there is no ingress channel, so the counters come from the default
         // channel instead.
         if(codec == -1)
            codec = getMediaManager().getDefaultChannel();
         // readPegs fills this 47-slot array, and only indexes 2, 33, 1, 34, 6, 3 and 15 are sent,
         // in that order.
         int[] cap = new int[47];
         getMediaManager().readPegs(codec, cap);
         if(cap !=  null)
         getPrimaryConnection().sendSession(channelName, channelId, flag,
                                           cap[2], cap[33], cap[1], cap[34], cap[6], cap[3], cap[15]);
      }
      catch (MediaManagerException me)
      {
         System.out.println("Media Manager Exception!" + me.toString());
      }
      catch (WaitInterruptedException e)
      {
         System.out.println("Media Manager Exception: closeEgressChannel" + e.toString());
      }
   }
}
