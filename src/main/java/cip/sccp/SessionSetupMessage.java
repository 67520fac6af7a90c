/*
 * Builds data that may arrive over several messages into one DeviceDataV1 held in a static field
 * shared by every instance. The first message after a reset creates that object from its header
 * fields. Every message appends its text. A message whose state is 2 finishes the data, pushes it
 * through the push service and clears the shared field. receive later unpacks the delivered data
 * for the target's receiver.
 */
package cip.sccp;

import cip.callagent.CallId;
import cip.push.PushMessage;
import cip.push.PushReceiver;

import java.io.IOException;

final class SessionSetupMessage extends SccpMessageHandler implements PushReceiver
{
   private static final int messageId = 319;

   private static final int stateIdle = 0;
   private static final int stateActive = 1;
   private static final int stateReleased = 2;

   private int state;
   /**
    * Shared across instances, so the parts of one session must arrive together; only the first
    * part's header values end up in the object.
    */
   private static DeviceDataV1 sharedSession = null;

   SessionSetupMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      int length = sis.readInt();
      callId = sis.readCallId();
      int third = sis.readInt();
      int primary = sis.readInt();
      state = sis.readInt();
      int secondary = sis.readInt();
      int encryption = sis.readInt();
      int linkLocal = sis.readInt();
      int connectionId = sis.readInt();
      if (sharedSession == null)
         sharedSession = new DeviceDataV1(callId.getKind(), callId.getValue(), length, third, secondary, encryption, linkLocal, connectionId, SccpController.isUnicodeSupported());
      // primary, read above, gives the text length for this part.
      sharedSession.appendData(sis.readString(primary));
   }

   void execute()
   {
      // the collected data is handed on once its last part has arrived
      if (state == stateReleased)
      {
         sharedSession.finish();

         DeviceDataTarget info = new DeviceDataTarget(sharedSession.applicationId, getPrimaryConnection());

         getPushService().push(new PushMessage(sharedSession, info, this));

         // Clearing the field lets the next message start a new session.
         sharedSession = null;
      }

   }

   public void receive(PushMessage message)
   {
      DeviceDataV1 session = (DeviceDataV1) message.getPayload();
      DeviceDataTarget info = (DeviceDataTarget) message.getContext();

      // 2 is passed as a fixed value between the application id and the display priority.
      info.getReceiver().onDeviceDataV1(new CallId(session.lineInstance, session.callReference), session.transactionId, session.applicationId, 2, session.displayPriority, session.conferenceId, session.appInstanceId, session.routingId, info.getConnection());
   }
}
