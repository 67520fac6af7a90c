/*
 * Keeps one phone line's calls in a CallPool and turns call changes into listener callbacks and
 * line-feature updates. The constructor subscribes a sink to the MessageRouter for the
 * FeatureEvents family. Messages 1, 2 and 3 then reach notifyStarted, notifyEnded and
 * featureInvoked, and CallAgentListener2 listeners join and leave through the first two. The pool
 * reports back through a LineCallbackBridge into updateCall and isFocusedCall. Unless the pool
 * cannot supply a call, updateCall ends with notifyCallsChanged and then updateState, which
 * recomputes the line state, snapshot, group and rank. reset drops the listeners and the
 * subscription.
 */
package cip.callagent;

import app.Feature;
import app.FeatureListener;
import cip.io.FileSystemWriter;
import cip.props.InvalidPropertyNameException;
import app.sys.ExtendedMessage;
import app.sys.ListenerRegistry;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.SysListener;
import app.sys.SysMessage;
import app.sys.SystemManager;

import java.util.Vector;

//-----------------------------------------------------------------------------------------
/**
 * A phone line: keeps the line's calls and reports their state to the
 * registered listeners and to the line feature.
 **/
//-----------------------------------------------------------------------------------------
public final class CallLine extends CallHandler
	implements FeatureEvents, FeatureListener, CallAgentTags {

	final private LineDirNumber dirNumHolder;
	final private LineCallbackBridge lineCallbacks;
	final private CallPool callTable;

	/**
	 * No-op handler. findSession returns Call.NULL_CALL rather than null, so callers need no null
	 * check.
	 */
	static final CallHandler NULL_LINE = new CallHandler() {
			void clearState() {
			}
			void setHeld(CallId id, boolean isHeld) {
			}
			void updateCall(CallId id,
							CallState state,
							boolean isFocused,
							Precedence precedence) {
			}
			CallSession findSession(CallId id) {
				return Call.NULL_CALL;
			}
			public void toXml(FileSystemWriter w) {
			}
		};

	private final CallDevice device;

	private final FeatureEvents.FeatureEventsProxy sink;

	private final LineProperty lineProperty;

	private final MessageRouter sinkRegistry;

	private final boolean autoAnswer;

	/**
	 * Line state that updateState last took from the least recent call; it is compared by identity
	 * to detect changes, and both the constructor and reset set it to INACTIVE.
	 */
	private CallState lastState;

	private final ListenerRegistry drListeners;

	CallLine(final int position,
			 final int device,
			 final String lineUid,
			 final String dn,
			 final String lblName,
			 final boolean displayLcid,
			 final boolean displayRdn,
			 final boolean displayOdn,
			 final boolean displayLbl,
			 final CallDevice d,
			 final MessageRouter sr,
			 final boolean aa,
			 final boolean shared) {

		this.drListeners = new ListenerRegistry(CallAgentListener2.class);

		this.dirNumHolder = new LineDirNumber(this);
		this.lineCallbacks = new LineCallbackBridge(this);
		// The pool gets the bridge, not the line itself, as the target for its callbacks.
		this.callTable = new CallPool(this.lineCallbacks);
		this.lastState = CallState.INACTIVE;
		this.autoAnswer = aa;
		this.device = d;
		this.sinkRegistry = sr;
		// The returned proxy is this line's FeatureEvents sender; it goes to the line feature and
		// to the UI, and reset unsubscribes it.
		this.sink = (FeatureEvents.FeatureEventsProxy)
			this.sinkRegistry.subscribe(new MessageSink2() {
					private final FeatureEvents events = CallLine.this;
					public void sinkMessage(SysMessage message) {
						dispatch(this.events, message);
					}
					private static void dispatch(FeatureEvents events,
												 SysMessage message) {
						// Only FeatureEvents messages are decoded, and other families and unknown
						// ids are dropped; for id 3 the second parameter is an Integer unboxed
						// into the line id.
						if (message.getFamily().getID() == FeatureEvents.FAMILY.getID()) {
							ExtendedMessage msg = (ExtendedMessage) message;
							switch(message.getMessageId()) {
							case 1:
								events.notifyStarted((CallAgentListener2.CallAgentListenerProxy)
													 msg.getP1());
								break;
							case 2:
								events.notifyEnded((CallAgentListener2.CallAgentListenerProxy)
												   msg.getP1());
								break;
							case 3:
								events.featureInvoked((Feature) msg.getP1(),
													  ((Integer) msg.getP2())
													  .intValue());
								break;
							default:
								break;
							}
						}
					}
				}, FeatureEvents.FAMILY);

		LineFeature feature =
			new LineFeature(lblName, position, dn, lineUid,
									  this, shared);

		// The feature sends its events through the router back to this line and reports its own
		// changes to onFeatureChanged.
		feature.setEvents(this.sink);
		feature.setListener((FeatureListener) this);
		LineDirNumber.assignDirNum(this.dirNumHolder, dn);
		// The int device parameter goes to LineProperty; the device field holds the CallDevice d
		// instead.
		this.lineProperty
			= new LineProperty(device,
							   position,
							   lblName,
							   dn,
							   lineUid,
							   displayOdn,
							   displayRdn,
							   displayLcid,
							   displayLbl,
							   feature);
		// If the property name is rejected, the exception is dropped and the line is built without
		// that property registered.
		try {
			SystemManager.getPropertyServices()
				.addProperty(this.lineProperty,
							 LineProperty.createPropertyName(position),
							 true);
			}
		catch(InvalidPropertyNameException e) {
		}
	}

	CallSession findSession(final CallId id) {
		return this.callTable.findState(id);
	}

	public void onFeatureChanged(final Feature feature) {

		// Dispatch uses the exact class, so subclasses of LineFeature or CallAgentFeature take
		// neither branch. Events of a muted call feature are ignored.
		if (feature.getClass() == LineFeature.class) {
			SysListener[] listeners = this.drListeners.getListeners(CallAgentListener2.class);
			for (int i = 0; i < listeners.length; i++) {
				((CallAgentListener2) listeners[i]).onFeatureChanged(feature);
			}
		}
		else if (feature.getClass() == CallAgentFeature.class
				 && !((CallAgentFeature) feature).isMuted()) {
			// The snapshot is set before notifyChanged, so observers of the line feature read the
			// new line info.
			this.lineProperty
				.getLineFeature()
				.setSnapshot(((CallAgentFeature) feature).getLineInfo());
			this.lineProperty
				.getLineFeature()
				.notifyChanged();
		}
	}

	public void clearState() {
		// Resets by asking the device for NEW_CALL on a TypedCallId built from the line feature's
		// instance number.
		this.device
			.invoke(new TypedCallId(this.lineProperty
							   .getLineFeature()
							   .getInstance()),
			   CallFeature.NEW_CALL); 
	}

	void setHoldState(final boolean state) {

		SysListener[] listeners = this.drListeners.getListeners(CallAgentListener2.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i])
				.onAvailability(state, computeRank());
		}
	}

	private void releaseAll() {

		SysListener[] listeners = this.drListeners.getListeners(CallAgentListener2.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i]).onStop();
		}
	}

	void notifyIdle() {

		SysListener[] listeners = this.drListeners.getListeners(CallAgentListener2.class);
		for(int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i]).onReady();
		}
	}

	public void featureInvoked(Feature feature, int lineId) {

		// Only a LineFeature is handled, and lineId is not read. Branches run in order and the
		// first match wins: with no call a new call is requested. A busy call is ended and a
		// single remaining connected call is resumed. A held call in the pool sends onStop to
		// every listener. Connected calls stop the listeners when there are several, and a lone
		// call is resumed.
		if (feature.getClass() == LineFeature.class) {
			Call least = this.callTable.findLeastRecent();
			if (least == null) {
				clearState();
			} else if (this.callTable.hasBusyCall()) {
				this.callTable.findBusyCall().featureInvoked(CallFeature.END, 0);
				if (this.callTable.countConnected() == 1) {
					this.callTable.findConnectedCall().featureInvoked(CallFeature.RESUME, 0);
					setHoldState(true);
				} else {
					notifyIdle();
				}
			} else if (this.callTable.hasHeldCall()) {
				releaseAll();
			} else if (hasHeldCall()) {
				// Reached when this line's hasHeldCall, which asks the pool for a primary call, is
				// true; that primary call is answered.
				this.callTable.findPrimaryCall().featureInvoked(CallFeature.ANSWER, 0);
				setHoldState(true);
			} else if (this.callTable.hasConnectedCall()) {
				if (this.callTable.size() > 1) {
					releaseAll();
				} else {
					this.callTable.findConnectedCall().featureInvoked(CallFeature.RESUME, 0);	
					setHoldState(true);
				}
			} else if (least.getState() == CallState.REMOTE_IN_USE
					   && !least.isFocused()) {
				releaseAll();
			} else if (least.getState() == CallState.REMOTE_IN_USE
					   && least.isFocused() && !this.autoAnswer) {
				clearState();
				setHoldState(true);
			} else if (least.getState() != CallState.REMOTE_IN_USE
					   || !least.isFocused()) {
				// REMOTE_IN_USE with an unfocused call was taken earlier, so this branch catches
				// the other states. A focused REMOTE_IN_USE call with autoAnswer on matches no
				// branch, and the invocation does nothing.
				clearState();
				setHoldState(true);
			}
		}
	}

	void attachLine(CallAgentUi ui) {
		ui.createLine(this.lineProperty.getPosition(),
					  this.lineProperty.getLineFeature(),
					  this.lineProperty.getMessageFeature(),
					  this.sink);
	}

	public void notifyStarted(CallAgentListener2.CallAgentListenerProxy listener) {
		// The listener is registered before the pool's dumpStatus is handed it.
		this.drListeners.addListener(listener, CallAgentListener2.class);
		this.callTable.dumpStatus(listener);
	}
	
	public void notifyEnded(CallAgentListener2.CallAgentListenerProxy listener){
		this.drListeners.removeListener(listener, CallAgentListener2.class);
	}

	void updateCall(CallId id,
					CallState state,
					boolean isFocused,
					Precedence precedence) {

		Call call  = this.callTable.findCall(id);
		if (call == null) {
			// For an unknown id the pool is asked for a call; if it has none to give, the update
			// is dropped and nobody is notified.
			call = this.callTable.acquireCall(id);
			if (call == null) {
				return;
			}
			call.setCallId(id);
			// Runs before addCall: it deselects the primary call if there is one, otherwise the
			// new call itself.
			clearOtherCalls(call);
			this.callTable.addCall(call);
		} else {
				clearOtherCalls(null);
		}
		// Captured before update so markChanged learns whether focus flipped; unfocused to focused
		// gives true.
		boolean changed = call.isFocused() != isFocused;
		call.update(state, isFocused, precedence);
		if (isFocused) {
			this.lineProperty.getLineFeature().setSnapshot(CallSnapshot.EMPTY);
		}
		// An INACTIVE call is released from the pool and then released itself, yet it is still
		// marked changed and listeners and line state are still updated below.
		if (state == CallState.INACTIVE) {
			this.callTable.releaseCall(id);
			call.release();
		}
		this.callTable.markChanged(call, changed);
		notifyCallsChanged();
		updateState();
	}

	void setHeld(CallId id, boolean state) {

		Call call = this.callTable.findCall(id);
		this.callTable.findState(id).setHeld(state);
		this.callTable.markChanged(call);
		notifyCallsChanged();
		updateState(); 
	}

	void setLineHeld(boolean state) {
		this.lineProperty.getLineFeature().setHeld(state);
		this.lineProperty.getLineFeature().notifyChanged();
	}

	void clearOtherCalls(Call notTarget) {
		// At most one call is deselected: the primary call if present, else notTarget; with
		// neither, nothing changes.
		Call active = this.callTable.findPrimaryCall();
		if (active != null) {
			active.setSelected(false);
		} else if (notTarget != null) {
			notTarget.setSelected(false);
		}
	}

	boolean isFocusedCall(CallId id) {
		Call focus = this.callTable.findCall(id);
		Call active = this.callTable.findPrimaryCall();
		// With no primary call every id counts as focused, even an id the pool does not hold.
		if (active == null) {
			return true;
		}
		return focus != null && focus.equals(active);
	}

	void reset() {
		// Calls are flushed to the listeners before those listeners are unregistered, and the
		// subscription is dropped last, so after reset FeatureEvents messages no longer reach this
		// line.
		this.callTable.flushCalls(this.drListeners.getListeners(CallAgentListener2.class));
		this.callTable.clearAll();
		this.lastState = CallState.INACTIVE;
		this.lineProperty.getLineFeature().setSnapshot(CallSnapshot.EMPTY);
		this.lineProperty.getLineFeature().setGroup(this.lastState.getId(), true);
		this.drListeners.unregisterType(CallAgentListener2.class);
		this.sinkRegistry.unsubscribe(this.sink);
	}

	void restore() {
		// hasRingingCall asks the pool's hasHeldCall; in the else branch notifyIdle must run
		// before reset, because reset unregisters the listeners that receive onReady.
		if (hasRingingCall() && this.callTable.isMediaManagerReady()) {
			this.callTable.flushCalls(this.drListeners.getListeners(CallAgentListener2.class));
			notifyCallsChanged();
			updateState();
		} else {
			notifyIdle();
			reset();
		}
	}

	public boolean equals(Object obj) {
		return obj.equals(this.lineProperty.getDn());
	}

	public boolean hasCall(CallId id) {
		return this.callTable.findCall(id) != null;
	}

	private void notifyCallsChanged() {

		// The ids are taken once, here. Each listener gets its own AgentStatus.
		final Integer[] callIds = this.callTable.getIds(false);
		SysListener[] listeners = this.drListeners.getListeners(CallAgentListener2.class);
		for (int i = 0; i < listeners.length; i++) {
			((CallAgentListener2) listeners[i]).onStatus(new AgentStatus(callIds), false);
		}
	}

	private int computeRank() {
		// Rank is a state code plus the call's priority value plus whole seconds. CallTimer caps
		// the seconds at 0x7ffff, below the 0x80000 step between neighbouring state masks. With a
		// primary call the fixed mask 0x380000 is used, so a primary call at 30 s ranks 0x380000 +
		// priority + 30.
		if (hasHeldCall()) {
			Call active = this.callTable.findPrimaryCall();
			return CallState.getActiveMask()
				+ active.getPriority().getValue()
				+ active.getTimer().getDurationSeconds();
		} 
		else {
			Call least = this.callTable.findLeastRecent();
			if (least == null) {
				// No call at all gives the smallest int value.
				return 0x80000000; 
			}
			return least.getState().getCode()
				+ least.getPriority().getValue()
				+ least.getTimer().getDurationSeconds();
		}
	}

	private void updateState() {
		CallState old = this.lastState;
		this.lastState = CallState.INACTIVE;
		Call active = this.callTable.getActiveCall();
		Call least = this.callTable.findLeastRecent();
		if (least != null) {
			this.lastState = least.getState();
			if (!least.isFocused()) {
				this.lineProperty.getLineFeature().setSnapshot(least.getSnapshot());
				active.setLine(this);
			}
		}
		// Reports only when the state object changes. INACTIVE and REMOTE_IN_USE report idle, and
		// OFFHOOK sends setHoldState(true) unless the old state was RINGIN. Every other state
		// sends false. The group then takes the new state's id.
		if (old != this.lastState) {
			// first, update to new rank
			if (this.lastState == CallState.INACTIVE) {
				this.lineProperty.getLineFeature().setSnapshot(CallSnapshot.EMPTY);
				notifyIdle();
			} else if (this.lastState == CallState.REMOTE_IN_USE) {
				notifyIdle();	   
			} else if (this.lastState == CallState.REMOTE_HOLD) {
				setHoldState(false);	
			} else if (!old.equals(CallState.RINGIN)
					   && this.lastState.equals(CallState.OFFHOOK)) {
				setHoldState(true);
			} else {
				setHoldState(false);	
			}
			this.lineProperty.getLineFeature().setGroup(this.lastState.getId(), true);
		}
		// Checked on every pass, changed or not: REMOTE_IN_USE with no ringing call clears the
		// snapshot and reports idle; otherwise a primary call sends setHoldState(false).
		if (this.lastState == CallState.REMOTE_IN_USE
			&& !this.callTable.hasRingingCall()) {
			this.lineProperty.getLineFeature().setSnapshot(CallSnapshot.EMPTY);
			notifyIdle();
		} else if (this.callTable.hasPrimaryCall()) {
			setHoldState(false);
		}
	}

	boolean hasHeldCall() {
		return this.callTable.hasPrimaryCall();
	}

	boolean hasConnectedCall() {
		return this.callTable.allInactive();
	}

	boolean hasRingingCall() {
		return this.callTable.hasHeldCall();	
	}

	Call getFocusedCall() {
		return this.callTable.findHeldCall();
	}

	String getDirNum() {
		return LineDirNumber.getDirNumOf(this.dirNumHolder);
	}

	public void toXml(FileSystemWriter w)  {
		this.dirNumHolder.toXml(w);
		this.callTable.writeXml(w);
	}

	public CallAgentTag[] getTags() {
		Vector calls = this.callTable.toVector();
		Vector tags = new Vector();
		Object temp = null;

		// Only calls that are not focused become tags.
		for (int i = 0; i < calls.size(); i++) {
			Call call = (Call) calls.elementAt(i);
			if (!call.isFocused()) {
				tags.addElement(call);
			}
			temp = null;
		}
		CallAgentTag[] storeTags =
			new CallAgentTag[tags.size()];
		tags.copyInto(storeTags);
		return storeTags;
	}

	/**
	 * Package accessors so that LineCallbackBridge and the call agent can reach this line's private
	 * fields.
	 */
	static LineProperty getLineProperty(CallLine line) {
		return line.lineProperty;
	}

	static CallPool getPoolOf(CallLine line) {
		return line.callTable;
	}

	static CallDevice getDevice(CallLine line) {
		return line.device;
	}

	static MessageRouter getSinkOf(CallLine line) {
		return line.sinkRegistry;
	}

	static ListenerRegistry getDrRegistry(CallLine line) {
		return line.drListeners;
	}
}
