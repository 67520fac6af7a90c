/*
 * Defines the call-event protocol of message family 266. CallEventsProxy implements each interface
 * method by packing its arguments into an ExtendedMessage tagged with a short id and handing it to
 * the parent sink, so callers reach the handler through an ordinary interface. Primitive arguments
 * are boxed into Boolean or Integer. A receiver must unpack them by the same id and argument
 * order. FAMILY's createProxy is how a proxy bound to a given sink is obtained.
 */
package cip.callagent;

import app.Message;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysListener;

public interface CallEvents extends SysListener
{	MessageFamily FAMILY = new MessageFamily()
 {	public short getID() { return 266; }
	// A proxy made here sends to the sink passed in and tags its messages with this same family.
	public Proxy createProxy(MessageSink2 s) { return new CallEventsProxy(s); }
};

	/**
	 * Subscribe and unsubscribe also travel as messages, ids 12 and 13, carrying the listener
	 * itself as the payload.
	 */
	void subscribe(CallEventListener sl);
	void unsubscribe(CallEventListener sl);

	void callState(CallId cid, CallState state, boolean started, Precedence p);

	void callInfo(CallId cid, CallType ctype, AddressPair caller, AddressPair called, AddressPair connected, AddressPair redirected, CallId2 ctimes, SecurityLevel slevel);
	void callDialedNumber(CallId cid, String dialnum);
	void callStatus(CallId cid, String callstatus, int pri);
	void selectFeatureSet(CallId cid, Message[] features);
	/**
	 * This overload takes no call id, and the proxy sends it under its own id, 14, so receivers
	 * can tell it apart from the per-call form, id 5.
	 */
	void selectFeatureSet(Message[] features);
	void removeLastDigit(CallId cid);
	void notifyDisplay(String dmsg, int priority);
	/**
	 * This overload adds a duration and is sent as id 8 rather than 7, with priority then duration
	 * as boxed Integers.
	 */
	void notifyDisplay(String dmsg, int priority, int duration);
	void notifyClear(int p);
	void callSelected(CallId cid, boolean selected);
	void callEndToEndSecurity(CallId cid, SecurityLevel security);


	final class CallEventsProxy extends Proxy implements CallEvents
	{	private static final short CALL_STATE = 1;
		private static final short CALL_INFO = 2;
		private static final short CALL_DIALED_NUMBER = 3;
		private static final short CALL_STATUS = 4;
		private static final short SELECT_FEATURE_SET = 5;
		private static final short REMOVE_LAST_DIGIT = 6;
		private static final short NOTIFY_DISPLAY = 7;
		private static final short NOTIFY_DISPLAY_POS = 8;
		private static final short NOTIFY_CLEAR = 9;
		private static final short CALL_SELECTED = 10;
		private static final short CALL_END_TO_END_SECURITY = 11;
		private static final short SUBSCRIBE = 12;
		private static final short UNSUBSCRIBE = 13;
		private static final short SELECT_FEATURE_SET_ALL = 14;
	
		public CallEventsProxy(MessageSink2 parent) { super(parent); }

		/**
		 * Each method builds one message, hands it to the sink and returns no result; what the
		 * sink does with it, and when, is up to the sink.
		 */
		public void subscribe(CallEventListener sl)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, SUBSCRIBE, sl));
		}

		public void unsubscribe(CallEventListener sl)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, UNSUBSCRIBE, sl));
		}

		/**
		 * Arguments go in the order cid, state, started, precedence, with started boxed into a
		 * Boolean in third place.
		 */
		public void callState(CallId cid, CallState state, boolean started, Precedence p)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CALL_STATE, cid, state, new Boolean(started), p));
		}

		/**
		 * Parameters follow the interface order: caller, called, connected, redirected. Call times
		 * and security level are held as fields of an anonymous ExtendedMessage subclass rather
		 * than as positional arguments after the six.
		 */
		public void callInfo(CallId cid, CallType ctype, AddressPair c, AddressPair t, AddressPair p, AddressPair f, CallId2 a, SecurityLevel s)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CALL_INFO, cid, ctype, c, t, p, f) { final Object callTimes = a, security = s; });
		}

		public void callDialedNumber(CallId cid, String dnum)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CALL_DIALED_NUMBER, cid, dnum));
		}

		/**
		 * The priority is boxed into an Integer third argument after the call id and status text.
		 */
		public void callStatus(CallId cid, String cstatus, int pri)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CALL_STATUS, cid, cstatus, new Integer(pri)));
		}

		public void selectFeatureSet(CallId cid, Message[] features)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, SELECT_FEATURE_SET, cid, features));
		}

		public void selectFeatureSet(Message[] features)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, SELECT_FEATURE_SET_ALL, features));
		}

		public void removeLastDigit(CallId cid)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, REMOVE_LAST_DIGIT, cid));
		}

		public void notifyDisplay(final String dmsg, final int pri)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, NOTIFY_DISPLAY, dmsg, new Integer(pri)));
		}

		public void notifyDisplay(final String dmsg, final int pri, final int duration)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, NOTIFY_DISPLAY_POS, dmsg, new Integer(pri), new Integer(duration)));
		}

		/**
		 * The single argument is boxed and sent alone under id 9; the interface names the same
		 * parameter p.
		 */
		public void notifyClear(final int duration)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, NOTIFY_CLEAR, new Integer(duration)));
		}

		public void callSelected(CallId cid, boolean select)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CALL_SELECTED, cid, new Boolean(select)));
		}

		public void callEndToEndSecurity(CallId cid, SecurityLevel level)
		{	getSink().sinkMessage(new ExtendedMessage(FAMILY, this, CALL_END_TO_END_SECURITY, cid, level));
		}
	}
}
