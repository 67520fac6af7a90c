/*
 * Wraps a push response id together with the SccpConnection it concerns, and getConnection returns
 * that connection unchanged.
 */
package cip.sccp;

import cip.push.PushResponse;

final class ConnectionEvent extends PushResponse {
	private SccpConnection connection;

	public ConnectionEvent(int id, SccpConnection connection) {
		super(id);
		this.connection = connection;
	}

	public SccpConnection getConnection() {
		return connection;
	}
}
