package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlWritable;

/**
 * Abstract call bookkeeping: session lookup by id, state and hold updates, clearing, and XML
 * output.
 */
abstract class CallHandler implements XmlWritable {
	// m e m b e r   f u n c t i o n s   ( a b s t r a c t )
	abstract CallSession findSession(CallId p_callId);

	abstract void updateCall(CallId p_callId, CallState p_state,
			boolean p_external, Precedence p_precedence);

	abstract void setHeld(CallId p_callId, boolean p_held);

	abstract void clearState();

	// Methods implementing 'XmlWritable'
	public abstract void toXml(FileSystemWriter p_o);
}
