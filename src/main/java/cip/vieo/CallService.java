/*
 * Defines a call-control service and a proxy that turns each of its calls into a message.
 * CallServiceProxy builds an ExtendedMessage tagged with FAMILY, itself and an operation code,
 * passes the arguments as payload, and hands it to getSink(). FAMILY's createProxy is how a proxy
 * bound to a given sink is made. Codes run 1 to 4 in the order addListener, removeListener,
 * routeCall, forwardCall, and a receiver must decode them with the same mapping.
 */
package cip.vieo;

import cip.callagent.CallAgentFeature;
import cip.callagent.CallId;
import cip.callagent.CallState;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface CallService extends SysListener {

    public void addListener(PlaybackControl.PlaybackControlProxy playbackcontrolproxy);

    public void removeListener(PlaybackControl.PlaybackControlProxy playbackcontrolproxy);

    public void routeCall(CallId callid, CallState callstate);

    public void forwardCall(CallId callid, CallAgentFeature callagentfeature);

    /**
     * FAMILY's ID differs from the one PlaybackControl uses, so a receiver can tell the two
     * message kinds apart by family before it reads the code.
     */
    public static final MessageFamily FAMILY = new MessageFamily() {

        public short getID() {
            return 4864;
        }

        public Proxy createProxy(MessageSink2 messagesink2) {
            return new CallServiceProxy(messagesink2);
        }

    };

    public final class CallServiceProxy extends Proxy implements CallService {

        public void removeListener(PlaybackControl.PlaybackControlProxy playbackcontrolproxy) {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 2, playbackcontrolproxy));
        }

        public void routeCall(CallId callid, CallState callstate) {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 3, callid, callstate));
        }

        public void forwardCall(CallId callid, CallAgentFeature callagentfeature) {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 4, callid, callagentfeature));
        }

        public void addListener(PlaybackControl.PlaybackControlProxy playbackcontrolproxy) {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 1, playbackcontrolproxy));
        }

        public CallServiceProxy(MessageSink2 messagesink2) {
            super(messagesink2);
        }

        private static final short addCode = 1;
        private static final short removeCode = 2;
        private static final short routeCallCode = 3;
        private static final short forwardCallCode = 4;
    }
}
