package cip.callagent;

import app.sys.SysMessage;

/**
 * Abstract per-call operations: setup, handling at a security level, text and line display,
 * hang-up, mute and state query.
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

	abstract void showLines(SysMessage p_lines[]);

	abstract void hangUp();

	abstract void setMute(boolean p_mute);

	abstract CallState getState();	
}
