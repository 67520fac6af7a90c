/*
 * A fixed set of call states, each a CallRecord with a label and an int code built from the masks
 * below. Codes are shared, so fromCode matches by getId instead and falls back to INACTIVE for an
 * unknown id. Equality is identity. CallLine adds a state's code to priority and duration to rank
 * a line. toXml writes a CallState element whose body is the state's toString.
 */
package cip.callagent;

import app.CallRecord;
import cip.io.FileSystemWriter;
import cip.xml.XmlElement;
import cip.xml.XmlWritable;

public final class CallState extends CallRecord 
implements XmlWritable {
	private static final int PRIORITY_MASK		= 0x13;	// h'13	000 10011
	private static final int ACTIVE_MASK		= 0x380000;	// h'380000
	private static final int OFFHOOK_MASK		= 0x300000;
	private static final int RINGING_MASK		= 0x280000;
	private static final int CONNECTED_MASK		= 0x200000;
	private static final int HOLD_MASK			= 0x180000;
	private static final int REMOTE_MASK		= 0x100000;
	private static final int IDLE_MASK			= 0x00;
	private static final int NONE_MASK			= 0x00;

	/**
	 * Three states share code 0 and four share 0x300000, so getCode separates only groups of
	 * states; RINGIN takes CONNECTED_MASK and CONNECTED takes OFFHOOK_MASK.
	 */
	public static final CallState INACTIVE		= new CallState("INACTIVE", NONE_MASK);
	public static final CallState OFFHOOK		= new CallState("OFFHOOK", OFFHOOK_MASK);
	public static final CallState DIALING		= new CallState("DIALING", OFFHOOK_MASK);
	public static final CallState PROCEEDING	= new CallState("PROCEEDING", OFFHOOK_MASK);
	public static final CallState RINGOUT		= new CallState("RINGOUT", RINGING_MASK);
	public static final CallState RINGIN		= new CallState("RINGIN", CONNECTED_MASK);
	public static final CallState CONNECTED		= new CallState("CONNECTED", OFFHOOK_MASK);
	public static final CallState REMOTE_IN_USE	= new CallState("REMOTEINUSE", NONE_MASK);
	public static final CallState LOCAL_HOLD 	= new CallState("LOCALHOLD", HOLD_MASK);
	public static final CallState REMOTE_HOLD	= new CallState("REMOTEHOLD", REMOTE_MASK);
	public static final CallState CLAIMED		= new CallState("CLAIMED", NONE_MASK);

	private final int code;
	private CallState(String s, int i) {
		super(s);
		code = i;
	}

	public static CallState fromCode(int i) {
		// Linear search in declaration order; any unmatched id returns INACTIVE rather than
		// failing.
		if (i == INACTIVE.getId()) {
			return INACTIVE;
		}
		else if (i == OFFHOOK.getId()) {
			return OFFHOOK;
		}
		else if (i == DIALING.getId()) {
			return DIALING;
		}
		else if (i == PROCEEDING.getId()) {
			return PROCEEDING;
		}
		else if (i == RINGOUT.getId()) {
			return RINGOUT;
		}
		else if (i == RINGIN.getId()) {
			return RINGIN;
		}
		else if (i == CONNECTED.getId()) {
			return CONNECTED;
		}
		else if (i == REMOTE_IN_USE.getId()) {
			return REMOTE_IN_USE;
		}
		else if (i == LOCAL_HOLD.getId()) {
			return LOCAL_HOLD;
		}
		else if (i == REMOTE_HOLD.getId()) {
			return REMOTE_HOLD;
		}
		else if (i == CLAIMED.getId()) {
			return CLAIMED;
		}
		else {
			return INACTIVE;
		}
	}

	public int getCode() { 
		return code; 
	}

	/**
	 * CallLine uses this as the fixed code part of the rank for a line with a primary call.
	 */
	static int getActiveMask() {
		return ACTIVE_MASK;
	}

	public boolean isActive() {
		// The four outgoing states plus CONNECTED; RINGIN, the holds, REMOTE_IN_USE, CLAIMED and
		// INACTIVE are not active.
		return isOutgoing() || this == CONNECTED;
	}

	public boolean isOutgoing() {
		return this == OFFHOOK || this == DIALING || this == PROCEEDING || this == RINGOUT;
	}

	public boolean isConnected() {
		return this == CONNECTED;
	}

	public boolean equals(Object obj) {
		// Identity comparison; each state has one instance because the constructor is private.
		return !((CallState) obj != this);
	}

	public void toXml(FileSystemWriter w) {
		XmlElement xml = new XmlElement() {
			private static final String TAG = "CallState";

			private final CallState state = CallState.this;

			protected void writeBody(FileSystemWriter w) {
				w.writeString(this.state.toString());				
			}

			protected void writeName(FileSystemWriter w) {
				w.writeString(TAG);
			}
			
		};
		xml.toXml(w);
	}

	private final XmlElement stateXml = new XmlElement() {
		private static final String TAG = "CallState";

		private final CallState state = CallState.this;

		protected void writeBody(FileSystemWriter w) {
			w.writeString(this.state.toString());				
		}

		protected void writeName(FileSystemWriter w) {
			w.writeString(TAG);
		}
		
	};
}
