package cip.callagent;

import app.Message;

/**
 * Abstract per-call operations, one per call event of the call-control link: setup with the call
 * info, end-to-end security, dialed number, status text, soft key set, removal of the last digit,
 * selection, hold and state query.
 */
abstract class CallSession {
	// m e m b e r   f u n c t i o n s   ( a b s t r a c t )
	abstract void setupCall(CallType p_type, AddressPair p_local,
			AddressPair p_remote, AddressPair p_path,
			AddressPair p_originator, CallId2 p_callId,
			SecurityLevel p_security);

	abstract void handleCall(SecurityLevel p_security);

	abstract void displayText(String p_text);

	abstract void displayTimedText(String p_text, int p_delay);

	abstract void showLines(Message p_lines[]);

	abstract void removeLastDigit();

	abstract void setSelected(boolean p_selected);

	abstract void setHeld(boolean p_held);

	abstract CallState getState();	
}
