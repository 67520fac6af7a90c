/*
 * Declares playback commands and a proxy that sends them as messages instead of running them. Each
 * PlaybackControlProxy method wraps its arguments in an ExtendedMessage tagged with FAMILY and a
 * code from 1 (start) to 5 (detach), then passes it to getSink(). PlaybackSink decodes the same
 * codes back into calls on a real PlaybackControl.
 */
package cip.vieo;

import cip.callagent.CallId;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface PlaybackControl extends SysListener {

    public void start();

    public void stop();

    public void selectChannel(int i, String s);

    public void attach(CallId callid);

    public void detach(CallId callid);

    public static final MessageFamily FAMILY = new MessageFamily() {

        public short getID() {
            return 4865;
        }

        public Proxy createProxy(MessageSink2 messagesink2) {
            return new PlaybackControlProxy(messagesink2);
        }

    };

    public final class PlaybackControlProxy extends Proxy implements PlaybackControl {

        public void start() {
            // start and stop carry no payload, only their code.
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 1));
        }

        public void stop() {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 2));
        }

        public void selectChannel(int i, String s) {
            // The int is boxed to Integer because message parameters are objects; PlaybackSink
            // unboxes P1 with intValue, and the String travels as P2.
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 3, new Integer(i), s));
        }

        public void attach(CallId callid) {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 4, callid));
        }

        public void detach(CallId callid) {
            getSink().sinkMessage(new ExtendedMessage(FAMILY, this, (short) 5, callid));
        }

        public PlaybackControlProxy(MessageSink2 messagesink2) {
            super(messagesink2);
        }

        private static final short startCode = 1;
        private static final short stopCode = 2;
        private static final short selectCode = 3;
        private static final short attachCode = 4;
        private static final short detachCode = 5;
    }
}
