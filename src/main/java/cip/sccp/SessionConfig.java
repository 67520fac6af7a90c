/*
 * Extends SccpXmlConfig with two ports, a session id and a timeout, passing the first four ints
 * and the flag to the superclass constructor.
 */
package cip.sccp;

final class SessionConfig extends SccpXmlConfig {
   final int localPort;
   final int remotePort;
   final int sessionId;
   final int timeoutMs;

   SessionConfig(int first, int second, int third, int fourth, int localPort, int remotePort, int sessionId, int timeoutMs, boolean flag) {
      super(first, second, third, fourth, flag);
      this.localPort = localPort;
      this.remotePort = remotePort;
      this.sessionId = sessionId;
      this.timeoutMs = timeoutMs;
   }
}
