/*
 * Defines the call agent's notification callbacks together with a message family (ID 260) whose
 * proxy turns each callback into a message. Callers can hold a CallAgentSinkStub as a
 * CallAgentSink. Each notify call then packs a numeric code and its argument into an
 * ExtendedMessage tagged with FAMILY and hands it to the proxy's sink instead of doing the work in
 * place. The family's createProxy builds that stub, so the receiver must read the codes 1 to 8 the
 * way the stub assigns them below.
 */
package cip.callagent;

import app.Feature;
import app.KeyPressEvent;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface CallAgentSink extends SysListener {
	/**
	 * Shared family object: getID gives the number that marks this family's messages, and
	 * createProxy wraps a given sink in the stub.
	 */
	static final MessageFamily FAMILY = new MessageFamily() {
        public short getID() {
            return 260;
        }

        public Proxy createProxy(MessageSink2 messagesink2) {
            return new CallAgentSinkStub(messagesink2);
        }
    };
	
	public abstract void notifyMessage(String message);

    public abstract void notifyFeatures(Feature features[]);

    public abstract void notifyStart();

    public abstract void notifyStop();

    public abstract void notifyEvent(KeyPressEvent keypressevent);

    public abstract void notifyIdle();

    public abstract void notifyFeature(Feature feature);

    public abstract void notifyEnabled(boolean flag);

    /**
     * Each method sends exactly one message, and the short that follows 'this' names the callback,
     * with the same values as the MSG_ constants.
     */
    final class CallAgentSinkStub extends Proxy
    implements CallAgentSink{
		 private static final short MSG_STRING = 1;
         private static final short MSG_FEATURE_ARRAY = 2;
         private static final short MSG_START = 3;
         private static final short MSG_STOP = 4;
         private static final short MSG_IDLE = 5;
         private static final short MSG_EVENT = 6;
         private static final short MSG_FEATURE = 7;
         private static final short MSG_ENABLED = 8;
         
         
         public CallAgentSinkStub(MessageSink2 messagesink) {
			super(messagesink);
			
		}
         
         public void notifyMessage(String text) {
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)1, text));
         }

         public void notifyFeatures(Feature features[]) {
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)2, features));
         }

         public void notifyStart() {
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)3));
         }

         public void notifyStop() {
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)4));
         }

         public void notifyIdle() {
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)5));
         }

         public void notifyEvent(KeyPressEvent event) {
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)6, event));
         }

         public void notifyFeature(Feature feature) {
             // Sends the feature's child rather than the feature itself, so a null feature throws
             // NullPointerException before any message is sent.
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)7, feature.getChild()));
         }

         public void notifyEnabled(boolean b) {
             // The flag is boxed into a Boolean so it can travel as the message's object payload
             // under code 8.
             getSink().sinkMessage(new ExtendedMessage(CallAgentSink.FAMILY, this, (short)8, new Boolean(b)));
         }
         
    }
}
