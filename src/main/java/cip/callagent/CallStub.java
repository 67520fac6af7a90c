/*
 * A do-nothing CallSession that ignores every setup, display and state-change call and whose state
 * always reads INACTIVE.
 */
package cip.callagent;

import app.Message;

class CallStub extends CallSession
{	void setupCall(CallType t, AddressPair cp, AddressPair dp, AddressPair ep, AddressPair fp, CallId2 a, SecurityLevel sl) { }
	void handleCall(SecurityLevel sl) { }
	void displayText(String t) { }
	void displayTimedText(String t, int sec) { }
	void showLines(Message[] lines) { }
	void removeLastDigit() { }
	void setSelected(boolean b) { }
	void setHeld(boolean b) { }
	CallState getState() { return CallState.INACTIVE; }
}
