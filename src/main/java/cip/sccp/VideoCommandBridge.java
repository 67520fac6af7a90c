/*
 * Implements VideoCommandIF by forwarding each video command to one SccpConnection: commands with
 * a params array become sendRoute calls, and commands without one become sendRange calls. In both,
 * the CallId is passed as its int value.
 */
package cip.sccp;

import cip.callagent.CallId;
import cip.mmgr.VideoCommandIF;

/**
 * Implements the <code>VideoCommandIF</code> interface and sends video commands.
 * 
 */
public class VideoCommandBridge implements VideoCommandIF {
	private final SccpConnection primaryConnection;

	/**
	 * Returns a bridge to send video commands.
	 */
	VideoCommandBridge(SccpConnection primaryConnection) {
		this.primaryConnection = primaryConnection;
	}

	public void sendCommandWithParams(int command, int operator, CallId sourceId, int destinationId, int params[]) {
		// command, operator, source value and destination fill the conference, participant, audio
		// source and duplication count arguments.
		primaryConnection.sendRoute(command, operator, sourceId.getValue(), destinationId, params);
	}

	public void sendCommand(int command, int operator, CallId sourceId, int destinationId) {
		primaryConnection.sendRange(command, operator, sourceId.getValue(), destinationId);
	}
}
