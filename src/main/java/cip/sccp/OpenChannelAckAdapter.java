/*
 * Relays an open-channel acknowledgement to the primary connection, tagged with the call handle's
 * value.
 */
package cip.sccp;

import cip.callagent.CallId;
import cip.mmgr.OpenChannelAckIF;

public class OpenChannelAckAdapter implements OpenChannelAckIF {
	private final CallId callHandle;
	private final SccpConnection primaryConnection;
	
	
	OpenChannelAckAdapter(CallId callHandle, SccpConnection primaryConnection) {
		this.callHandle = callHandle;
		this.primaryConnection = primaryConnection;
	}

	public void onOpenChannelAck(int address, int port, short payloadType, int packetTime) {
		// The port is narrowed to a short, so 40000 becomes -25536 but keeps the same low 16 bits.
		primaryConnection.sendParameters(callHandle.getValue(), address, (short) port, payloadType, packetTime);
	}
}
