package cip.sccp;

/**
 * interface for objects that accept event codes
 */
interface SccpEventSink {
	
	/**
	 * All members take raw int codes with no checking here.
	 */
	void sendEvent(int code);
	
	void handleEvent(int code);
	
	void handleEventPair(int code1, int code2);
	
	void reportPair(int value, int index);
	
	void reportCode(int code);
	
	void reportValue(int value);
	
}
