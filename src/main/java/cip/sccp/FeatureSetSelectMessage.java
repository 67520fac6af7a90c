/*
 * Reads a call id, a table id and a bit mask. It looks up that feature table in HandlerTables,
 * enables or disables each entry according to its mask bit, and passes the resulting messages to
 * the call manager for the call.
 */
package cip.sccp;

import app.Feature;
import app.Message;

import java.io.IOException;

final class FeatureSetSelectMessage extends SccpMessageHandler
{
   private static final int messageId = 272;

   private int featureId;
   private int featureMask;

   FeatureSetSelectMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      callId = sis.readCallId();
      featureId = sis.readInt();
      featureMask = sis.readInt();
   }

   void execute()
   {
      Feature[] features = HandlerTables.getInstance().getTable(featureId);

      Message[] selected = new Message[features.length];

      // one bit of the mask per feature, lowest bit first
      for (int i = 0; i < features.length; i++)
      {
         // Null entries stay null in the result but still use up a mask bit, so later entries keep
         // their bit positions.
         if ( features[i] != null)
         {
            selected[i] = (Message) features[i];
            // Example: mask 5, binary 101, enables entries 0 and 2 and disables entry 1.
            selected[i].setEnabled((featureMask & 1) == 1);
         }
         else
         {
            selected[i] = null;
         }
         featureMask >>= 1;
      }

      getCallManager().selectFeatureSet(callId, selected);
   }
}
