/*
 * Passes system messages into a CallService. sinkMessage hands each message to a static handler
 * along with the service fixed at construction. Only messages whose family id matches
 * CallService.FAMILY are acted on. Ids 1 to 4 add or remove a playback listener, route a call or
 * forward a call.
 */
package cip.mmgr;

import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import cip.callagent.CallAgentFeature;
import cip.callagent.CallId;
import cip.callagent.CallState;
import cip.vieo.CallService;
import cip.vieo.PlaybackControl;

/*
 * Dispatches messages of the CallService family to the CallService
*/
public final class MediaManagerModel$14 implements MessageSink2
{
   private final CallService vieo;

   public void sinkMessage(SysMessage sysMessage)
   {
      handleMessage(vieo, sysMessage);
   }

   public MediaManagerModel$14(CallService vieo)
   {
      this.vieo = vieo;
   }

   private static void handleMessage(CallService vieo, SysMessage sysMessage)
   {
      // The family id is checked first, so the ExtendedMessage cast below is only reached for this
      // family, and other families are ignored.
      if (sysMessage.getFamily().getID() == CallService.FAMILY.getID())
      {
         ExtendedMessage msgToVeo = (ExtendedMessage)sysMessage;
         // Ids outside 1 to 4 fall through silently, and a payload of the wrong type throws
         // ClassCastException.
         switch (sysMessage.getMessageId())
         {
            case 1:
               vieo.addListener((PlaybackControl.PlaybackControlProxy)msgToVeo.getP1());
               break;
            case 2:
               vieo.removeListener((PlaybackControl.PlaybackControlProxy)msgToVeo.getP1());
               break;
            case 3:
               vieo.routeCall((CallId)msgToVeo.getP1(), (CallState)msgToVeo.getP2());
               break;
            case 4:
               vieo.forwardCall((CallId)msgToVeo.getP1(), (CallAgentFeature)msgToVeo.getP2());
               break;
         }
      }
   }
}
