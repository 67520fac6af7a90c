/*
 * Reads call handling indicators, a call id, an address type and a length-prefixed string into a
 * DeviceData. execute finishes that data and pushes it through the push service, together with a
 * DeviceDataTarget for the primary connection and this object as the receiver. When the push
 * service hands the message back to receive, the payload and context are unpacked. They go to the
 * target's receiver with a CallId rebuilt from the line instance and call reference.
 */
package cip.sccp;

import cip.callagent.CallId;
import cip.push.PushMessage;
import cip.push.PushReceiver;

import java.io.IOException;

final class RemoteAddressMessage extends SccpMessageHandler implements PushReceiver
{
   private static final int messageId = 286;

   DeviceData address;

   RemoteAddressMessage()
   {
   }

   void readFields(SccpInputStream sis) throws IOException
   {
      int callHandlingIndicators = sis.readInt();
      callId = sis.readCallId();
      int addressType = sis.readInt();
      int addressLength = sis.readInt();
      address = new DeviceData(callId.getKind(), callId.getValue(),
                                       callHandlingIndicators, addressType,
                                       SccpController.isUnicodeSupported());
      // addressLength, read above, sets how many characters are read here.
      address.appendData(sis.readString(addressLength));
   }

   void execute()
   {
      // finish runs before the data is pushed.
      address.finish();

      DeviceDataTarget info = new DeviceDataTarget(address.applicationId, getPrimaryConnection());

      getPushService().push(new PushMessage(address, info, this));
   }

   public void receive(PushMessage message)
   {
      // Both casts rely on the payload and context being the ones built in execute.
      DeviceData address = (DeviceData) message.getPayload();
      DeviceDataTarget info = (DeviceDataTarget) message.getContext();

      info.getReceiver().onDeviceData(new CallId(address.lineInstance, address.callReference), address.transactionId, address.applicationId, info.getConnection());
   }
}
