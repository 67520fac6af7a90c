/*
 * Opens a TCP client socket with a given IP traffic class set before connecting.
 */
package cip.io;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class QosSocket extends Socket {
	public static final int CLOSED = 0;
	public static final int CONNECTING = 1;
	public static final int CONNECTED = 2;
	public static final int FAILED = 3;
	public static final int ERROR = 4;

	public static QosSocket open(String host, int port, int ipTos, int timeout) throws IOException {
		QosSocket socket = null;
		try {
			socket = new QosSocket();
			socket.setTrafficClass(ipTos);
			socket.connect(new InetSocketAddress(host, port));
			return socket;
		} catch (IOException ex) {
			// On a failed connect the socket is closed, errors from close are ignored, and the
			// original exception is rethrown.
			try {
				socket.close();
			} catch (Exception _ex) {
			}
			throw ex;
		}
	}
}
