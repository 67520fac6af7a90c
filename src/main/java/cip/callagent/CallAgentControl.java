/*
 * Defines the call-agent control operations and a message family for them, id 0x108, whose proxy
 * turns each call into a message rather than running it. The proxy wraps the arguments in an
 * ExtendedMessage tagged with FAMILY. It adds a short operation number from 1 to 6 and pushes the
 * message to the MessageSink2 it was built with. Whatever handles this family must therefore read
 * the same numbers and argument order. Session start and stop also change ToggleFlag before
 * sending.
 */
package cip.callagent;

import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public abstract interface CallAgentControl extends SysListener {
	public static MessageFamily FAMILY = (MessageFamily) new MessageFamily(){
		public short getID(){
			return 0x108;
		}

		// Each proxy this family creates is bound to the sink passed here and sends every
		// operation through it.
		public Proxy createProxy(MessageSink2 msgSink){
			return new CallAgentControlProxy(msgSink);
		}
	};
	public abstract void startSession(SessionListener.SessionListenerProxy _parma);
	public abstract void stopSession(SessionListener.SessionListenerProxy _parma);
	public abstract void dialNumber(String s);
	public abstract void dialWithListener(String s, CallEventKind callevent);
	public abstract void transferCall(String s1, String s2);
	public abstract void transferWithListener(String s1, String s2, CallEventKind callevent); 

	public static final class CallAgentControlProxy extends Proxy implements CallAgentControl {
		private final static short START_SESSION = 1;
		private final static short STOP_SESSION = 2;
		private final static short DIAL_NUMBER = 3;
		private final static short DIAL_WITH_LISTENER = 4;
		private final static short TRANSFER_CALL = 5;
		private final static short TRANSFER_WITH_LISTENER = 6;
		
		public CallAgentControlProxy(MessageSink2 msgSink){ super(msgSink); }

		/**
		 * The flag is toggled before the message is sunk, so it has already changed by the time
		 * the receiver sees START_SESSION.
		 */
		public void startSession(SessionListener.SessionListenerProxy _parma){
			cip.input.userio.ToggleFlag.toggle();
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, START_SESSION, _parma));
		}

		public void stopSession(SessionListener.SessionListenerProxy _parma){
			cip.input.userio.ToggleFlag.reset();
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, STOP_SESSION, _parma));
		}

		public void dialNumber(String s){
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, DIAL_NUMBER, s));
		}

		public void dialWithListener(String s, CallEventKind callevent){
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, DIAL_WITH_LISTENER, s, callevent));
		}

		public void transferCall(String s1, String s2){
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, TRANSFER_CALL, s1, s2));
		}

		public void transferWithListener(String s1, String s2, CallEventKind callevent){
			getSink().sinkMessage(new ExtendedMessage(FAMILY, this, TRANSFER_WITH_LISTENER, s1, s2, callevent));
		}

	}
}
