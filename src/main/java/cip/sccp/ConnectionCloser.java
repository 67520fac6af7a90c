package cip.sccp;

import java.io.IOException;

/**
 * Handler that reports a closed connection to the callback handler.
 * 
 */
class ConnectionCloser extends SccpMessageHandler {

	/**
	 * Matches the id that SccpConnection passes to getHandler when releasing resources.
	 */
	private static final int CLOSE_ID = -2; // close socket reserved id

	/**
	 * A close carries no payload, so nothing is read from the stream.
	 */
	void readFields(SccpInputStream sccpReader) throws IOException {

	}

	/**
	 * Handles close message by notifying the callback handler.
	 */
	void execute() {
		getCallbackHandler().connectionClosed(getRecordIndex());
	}

	/**
	 * Used when no reader was bound, with the connection id passed in directly.
	 */
	void handleValue(int recordIndex) {
		getCallbackHandler().connectionClosed(recordIndex);
	}
}
