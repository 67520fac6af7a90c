/*
 * Unpacks zoom messages for an IMediaZoomListener. After the family IDs match, the message is cast
 * to ExtendedMessage, and id 1 calls onZoomChanged with the first parameter cast to MediaEvent.
 */
package cip.mmgr;

import app.MediaEvent;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;

public final class IMediaZoomListener$Dispatcher implements MessageSink2
{
   private IMediaZoomListener listener;

   public IMediaZoomListener$Dispatcher(IMediaZoomListener listener) {
      this.listener = listener;
   }

   public void sinkMessage(SysMessage msg) {
      sinkMessage(listener, msg);
   }

   public static void sinkMessage(IMediaZoomListener listener, SysMessage message) {
      if( message.getFamily().getID() == IMediaZoomListener.FAMILY.getID() ) {
         ExtendedMessage emsg = (ExtendedMessage )message;
         // Other message ids are ignored; no error is raised.
         switch (message.getMessageId()) {
            case 1:
                    listener.onZoomChanged((MediaEvent )emsg.getP1());
                    break;
         }
      }
   }

}
