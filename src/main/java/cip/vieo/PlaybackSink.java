/*
 * Adapts a PlaybackControl to the MessageSink2 interface, so messages built by
 * PlaybackControlProxy end up as direct method calls. sinkMessage forwards every message to
 * dispatch, which checks the family, reads the code, and unpacks P1 and P2 with casts that match
 * how the proxy packed them.
 */
package cip.vieo;

import cip.callagent.CallId;
import app.sys.ExtendedMessage;
import app.sys.MessageSink2;
import app.sys.SysMessage;

public final class PlaybackSink implements MessageSink2 {

    public PlaybackSink(PlaybackControl control) {
        this.control = control;
    }

    public void sinkMessage(SysMessage message) {
        dispatch(control, message);
    }

    // Routes a message of the PlaybackControl family to the matching call on the target.
    private static void dispatch(PlaybackControl playbackcontrol, SysMessage sysmessage) {
        // Messages from any other family, and codes outside 1 to 5, fall through without any call.
        if (sysmessage.getFamily().getID() == PlaybackControl.FAMILY.getID()) {
            ExtendedMessage extendedmessage = (ExtendedMessage) sysmessage;
            switch (sysmessage.getMessageId()) {
                case 1: // '\001'
                    playbackcontrol.start();
                    break;

                case 2: // '\002'
                    playbackcontrol.stop();
                    break;

                case 3: // '\003'
                    // Example: a proxy call selectChannel(2, "x") arrives as code 3 carrying
                    // Integer 2 and "x", and becomes control.selectChannel(2, "x").
                    playbackcontrol.selectChannel(((Integer) extendedmessage.getP1()).intValue(), (String) extendedmessage.getP2());
                    break;

                case 4: // '\004'
                    playbackcontrol.attach((CallId) extendedmessage.getP1());
                    break;

                case 5: // '\005'
                    playbackcontrol.detach((CallId) extendedmessage.getP1());
                    break;
            }
        }
    }

    private final PlaybackControl control;
}
