/*
 * Runs a worker thread that owns one SCCP socket at a time. open() records the host, port and id
 * and wakes the worker. The worker then opens the socket, runs the id -1 handler on the new
 * reader, and reads and executes message handlers until a read fails or the reader is cleared.
 * After that it releases the resources and reports the closed connection. The socket, writer and
 * reader fields are shared between the worker and the callers of the synchronized send methods.
 * Each send method does nothing while writer is null, and any write IOException closes the socket
 * through handleError. stopWork closes the socket and then sets closed, after which waitForWork
 * returns false.
 */
package cip.sccp;

import cip.callagent.CallEvents;
import cip.callagent.CallFeature;
import cip.callagent.CallId;
import cip.io.BufferedOutput;
import cip.io.QosSocket;
import cip.mmgr.AudioCapabilities;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.sec.SecurityModeProperty;
import app.sys.SystemManager;
import app.sys.SystemThread;
import cip.trace.Tracer;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Manages the SCCP connection and handles SCCP message sender and receiver.
 */
final class SccpConnection extends SystemThread {
	private String address;
	/**
	 * Stored as a signed short; openConnection masks it with 0xFFFF, so a port of 50000, which is
	 * held as -15536, is opened as 50000 again.
	 */
	private short port;
	private int connectionId;
	/**
	 * Starts at 0 until setVersion stores the negotiated value; sendMessageWithCode and sendEvent
	 * branch on or pass it, while getRequestedVersion reports the api's value instead.
	 */
	private int version = 0;
	/**
	 * Mode 1 or 2 opens a secure socket in openConnection and selects the extra register options
	 * in sendSetup.
	 */
	private int mode;

	/**
	 * socket, writer and reader are all null whenever no connection is open; the send methods test
	 * writer and the read loop tests reader for exactly that state.
	 */
	private QosSocket socket = null;
	private SccpRequestWriter writer = null;
	private SccpInputStream reader = null;

	/**
	 * Stays null when the property lookup in the constructor throws PropertyException.
	 */
	private SecurityModeProperty securityModeProperty;

	/**
	 * flag to indicate action required in SCCP worker thread
	 */
	private boolean dataReady;

	/**
	 * flag to indicate if SCCP worker thread has been closed
	 */
	private boolean closed;
	private CcApi api;
	/**
	 * Shared by all instances: it numbers the thread names and is decremented when execute
	 * returns.
	 */
	private static int instanceCount = 0;
	/**
	 * sendSetup asks it to update the host IP address before every register message is written.
	 */
	private SccpIpAddressUpdater sequencer = new SccpIpAddressUpdater();

	/**
	 * Initializes SCCP connection with given <code>CcApi</code>.
	 * 
	 * @param api CcApi
	 * @param mode connection mode
	 */
	protected SccpConnection(CcApi api, int mode) {
		// The post-increment gives the first instance the name SccpConnection0 and the next one
		// SccpConnection1; the double String.valueOf yields the same string.
		super(api, "SccpConnection".concat(String.valueOf(String.valueOf(instanceCount++))));
		this.mode = mode;
		this.api = api;
		// A failed lookup is ignored, so construction never fails on this property.
		try {
			securityModeProperty = (SecurityModeProperty) SystemManager.getPropertyServices().getProperty(
					"device.settings.security.securityMode2");
		}
		catch (PropertyException e) {
			;
		}
	}

	/**
	 * Worker loop: waits for a connection request, opens the socket and reads messages until the connection is
	 * closed, then releases the connection resources.
	 */
	protected void execute() {

		// The worker runs three steps below the highest thread priority.
		setPriority(MAX_PRIORITY - 3);

		try {

			SccpMessageHandler item;
			// Each pass of this loop handles one connection: wait for an open request, connect,
			// read until closed, release.
			while (isRunning()) {

				// block until a connection is requested
				if (waitForWork() == false) {
					// waitForWork returns false once closed is set or the wait is interrupted;
					// continue goes back to the isRunning check instead of trying to connect.
					continue;
				}

				// A failed open leaves socket null, so the next open() call is accepted and
				// signals the worker again.
				if (openConnection() == false) {
					// socket cannot be opened, keep waiting
					continue;
				}

				// This loop ends on an IOException, including the InterruptedIOException that
				// closeSocket provokes, when closeSocket has cleared the reader, or when isRunning
				// turns false.
				while (isRunning()) // repeatedly read from a connected socket until closed
				{
					try {

						// The field is copied because closeSocket on another thread may null it
						// between the check and the read.
						SccpInputStream currentReader = reader;
						if (currentReader == null) {
							// the socket was closed after a failed send
							break;
						}
						// A null result means there is nothing to execute, and reading simply
						// continues.
						item = currentReader.readMessage();
						if (item != null) {
							item.execute();
						}
					}
					catch (InterruptedIOException iioe) {
						// Raised when closeSocket closes the socket under a blocked read; this
						// ends the read loop.
						System.out.println(String.valueOf(String.valueOf((new StringBuffer(
								"SccpConnection(").append(getConnectionId()).append(") interrupted : Closed Connection ")))));
						break;
					}
					catch (IOException ioe) {
						System.out.println(String.valueOf(String.valueOf((new StringBuffer(
								"SccpConnection(").append(getConnectionId()).append(") Read exception: ").append(ioe)
								.append(" \n Close(d) Connection ")))));
						ioe.printStackTrace();
						break;
					}
					catch (SccpReadException sre) {
						Tracer
								.alarm(String
										.valueOf(String
												.valueOf((new StringBuffer("Invalid SCCP message! : ").append(
														sre.getMessage()).append(" - close connection and alarm in future")))));
					}
				}
				// Runs after every read loop, so each connection that opened is reported closed
				// once through the ConnectionCloser.
				releaseResources();
			}
		}
		catch (Throwable t) {
			// Any other Throwable escapes the outer while, so the worker stops handling
			// connections altogether after releasing them.
			System.out.println(String
					.valueOf(String.valueOf((new StringBuffer("SccpConnection caught an exception! : "))
							.append(t.getMessage()).append(" - connection closed"))));
			t.printStackTrace();
			releaseResources();
		}
		instanceCount--;
	}

	/**
	 * The socket is closed first so that a blocked read wakes up. markClosed then makes
	 * waitForWork return false so that no new connection is started.
	 */
	protected final void stopWork() {
		closeSocket();
		markClosed();
	}

	/**
	 * Request to create a new connection. Ignored while a socket is open.
	 * 
	 * @param hostAddress host to connect to
	 * @param port port to connect to
	 * @param recordIndex connection id
	 */
	protected synchronized void open(String hostAddress, short port, int recordIndex) {

		// Requests are accepted only while no socket exists. Until the worker assigns the socket
		// in openConnection, a second call replaces the pending host, port and id.
		if (socket == null) {
			this.address = hostAddress;
			this.port = port;
			this.connectionId = recordIndex;
			signalWork();
		}

	}

	/**
	 * Close current SCCP connection. Without an open socket the connection resources are released directly.
	 */
	protected synchronized void closeSocket() {
		// On success only the fields are cleared. The worker's read loop then ends, either on the
		// read exception or on the null reader, and the worker itself calls releaseResources. If
		// close throws, resources are released here directly.
		if (socket != null) {
			try {
				socket.close(); // should raise InterruptedIOException on socket read
				socket = null;
				writer = null;
				reader = null;
			}
			catch (Throwable t) {
				System.out.println(String.valueOf(String.valueOf((new StringBuffer("CLOSE  FAILED[")).append(
						getConnectionId()).append("]").append(t).append(" "))));
				releaseResources();
				socket = null;
			}
		}
		else {
			// With no socket there is no read loop to end, so the closure is reported at once; a
			// null reader makes releaseResources report connectionId.
			releaseResources();
		}
	}

	/**
	 * Creates a new socket, input/output stream and connects to the call manager host.
	 * 
	 * @return True if successfully opened, otherwise false.
	 */
	private boolean openConnection() {

		boolean valid = false;
		try {
			// Defaults to 0 when the DSCP connections property is absent.
			int connections = 0;
			if (Property.propertyExists("device.config.io.dscp.connections")) {
				connections = ((IntegerProperty) Property.getProperty("device.config.io.dscp.connections")).getValue();
			}
			// For example, mode 2 gives secure = 1 and mode 0 gives secure = 0.
			int secure = (mode == 1 || mode == 2) ? 1 : 0;
			socket = QosSocket.open(address, port & 0xFFFF, connections, secure);

			System.out.println(String.valueOf(String.valueOf((new StringBuffer("OPEN [")).append(address)
					.append(", ").append(port).append(", ").append(getConnectionId()).append("] timeout=")
					.append(socket.getSoTimeout()).append(" linger=").append(socket.getSoLinger()))));

			writer = new SccpRequestWriter(new BufferedOutput(socket.getOutputStream()));
			// The reader receives this connection, so handlers it creates can reach it, for
			// example to call setVersion.
			reader = new SccpInputStream(new BufferedInputStream(socket.getInputStream()), this);

			// The handler for id -1 is bound to the new reader and executed before the read loop
			// starts. An IOException it throws fails the whole open.
			SccpMessageHandler logon = MessageFactory.getInstance().createMessage(-1);
			logon.bindReader(reader);
			logon.execute();

			// Reached only after the socket, both streams and the id -1 handler have all
			// succeeded.
			valid = true;
		}
		catch (IOException ioe) {
			System.out.println(String.valueOf(String.valueOf((new StringBuffer("OPEN  FAILED[")).append(address)
					.append(", ").append(port).append(", ").append(getConnectionId()).append("]"))));
			// Closes a socket that opened before a later step failed, so the worker does not keep
			// it for the next attempt.
			if (socket != null) {
				try {
					socket.close();
				}
				catch (IOException closeError) {
					System.out.println((new StringBuffer("myClose Exception: ")).append(String.valueOf(closeError))
							.toString());
				}
			}
			socket = null;
		}

		return valid;
	}

	/**
	 * Closes socket transmitter and receiver and reports the closed connection.
	 */
	private void releaseResources() {

		// Captured before the fields are cleared so the closer can be bound to the reader of the
		// connection being closed.
		SccpInputStream tmpReader = reader;
		if (socket != null) {
			try {
				socket.close();
			}
			catch (IOException ioe) {
				System.out.println((new StringBuffer("myClose Exception: ")).append(String.valueOf(ioe))
						.toString());
			}
		}

		// Id -2 is the reserved close id in ConnectionCloser.
		ConnectionCloser closer = (ConnectionCloser) MessageFactory.getInstance().createMessage(-2);
		try {
			closer.bindReader(tmpReader);
			// execute reports the closer's record index, which it takes from the bound reader.
			// Without a reader, handleValue reports the stored connectionId instead.
			if (tmpReader != null) {
				closer.execute();
			}
			else {
				// without a reader the connection id is reported directly
				closer.handleValue(connectionId);
			}
		}
		catch (Exception e) {
		}

		socket = null;
		writer = null;
		reader = null;
	}

	public void register(CallEvents state) {
		// These register and unregister methods call static setters on SccpMessageHandler rather
		// than storing anything in this connection.
		SccpMessageHandler.setCallManager(state);
	}

	public void register(CcApi sccpService) {
		SccpMessageHandler.setCallbackHandler(sccpService);
	}

	public void register(SccpEventListener listener) {
		SccpMessageHandler.setSessionListener(listener);
	}

	public void unregister(SccpEventListener listener) {
		SccpMessageHandler.clearSessionListener(listener);
	}

	public void register(SccpEventSink eventSink) {
		SccpMessageHandler.setEventSink(eventSink);
	}

	public void unregister(SccpEventSink eventSink) {
		SccpMessageHandler.clearEventSink(eventSink);
	}

	int getConnectionId() {
		return connectionId;
	}

	int getRequestedVersion() {
		return api.getProtocolVersion();
	}

	int getVersion() {
		return version;
	}

	void setVersion(int version) {
		this.version = version;
	}

	/**
	 * Every send method holds this object's lock. Writes from different threads therefore cannot
	 * interleave, and closeSocket, which takes the same lock, cannot clear writer in the middle of
	 * a write.
	 */
	public synchronized void flushOutput() {
		if (writer != null) {
			try {
				writer.sendClear();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendPing() {
		if (writer != null) {
			try {
				writer.sendOpenFlag();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendSetup(int deviceType) {
		if (writer != null) {
			try {
				// The host address is updated first, so the register message that follows is built
				// after that update.
				sequencer.updateHostIpAddress();
				// Base option bits. Security mode 2 with mode 1 gives 0x84000006 | 0x8000000 =
				// 0x8C000006. Security mode 3 with mode 2 gives 0x84000006 | 0x28000000 =
				// 0xAC000006. Any other pair leaves 0x84000006.
				int options = 0x84000006;
				// extra option bits depend on the security mode and the connection mode
				if (securityModeProperty.getSecurityMode() == 2 && mode == 1) {
					options = options | 0x8000000;
				} else if (securityModeProperty.getSecurityMode() == 3 && mode == 2) {
					options = options | 0x28000000;
				}
				// The local address string is packed into an int by parseAddress before it is
				// written.
				writer.sendRegister(api.getDeviceName(), deviceType, parseAddress(api.getLocalAddress()),
						api.getUserId(), api.getDeviceInstance(), api.getMaxStreams(), options, 1, 0, api.getProtocolVersion());
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendRelease() {
		if (writer != null) {
			try {
				writer.sendEnableFlag();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendQuery(int xmlService) {
		if (writer != null) {
			try {
				writer.sendOpenRoute(api.getDeviceName(), xmlService, parseAddress(api.getLocalAddress()), api.getUserId());
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendBatch(String ips[], int ports[], int registersAddress[]) {
		if (writer != null) {
			try {
				writer.sendSrstNames(ips, ports, registersAddress);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendStatus(int status) {
		if (writer != null) {
			try {
				writer.sendPriority(status);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendMessage(int id, String name, int x, int y) {
		if (writer != null) {
			try {
				writer.sendStartCall(id, name, x, y);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendRestart() {
		if (writer != null) {
			try {
				writer.sendClose();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendConfig(int x, int y, int sig, ButtonDefinition props[]) {
		if (writer != null) {
			try {
				writer.sendSrstProperties(x, y, sig, props);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendReset() {
		if (writer != null) {
			try {
				writer.sendActivate();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendSync() {
		if (writer != null) {
			try {
				writer.sendResume();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendCommand(int command) {
		if (writer != null) {
			try {
				writer.sendLevel(command);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendEvent(int registersAddress, String username, String password, String algorithm) {
		if (writer != null) {
			try {
				// Passes the negotiated version, which is 0 until setVersion has been called.
				writer.sendDialPlan(registersAddress, username, password, algorithm, getVersion());
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendRequest(int id) {
		if (writer != null) {
			try {
				writer.sendTimer(id);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendNotify(int direction, String name, String number) {
		if (writer != null) {
			try {
				writer.sendNamePair(direction, name, number);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendClose(int deviceType) {
		if (writer != null) {
			try {
				writer.sendMode(deviceType);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendConnect(int deviceType) {
		if (writer != null) {
			try {
				writer.sendSetMode(deviceType);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendHold() {
		if (writer != null) {
			try {
				writer.sendComplete();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendCapabilities(AudioCapabilities capabilities) {
		if (writer != null) {
			try {
				writer.sendCapabilities(capabilities);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendCapabilityList(AudioCapabilities capabilities, int compressions[]) {
		if (writer != null) {
			try {
				writer.sendCapabilitiesWithTable(capabilities, compressions);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendAddress(int id, short parameters, int transmitCount, int transmitInterval) {
		if (writer != null) {
			try {
				writer.sendChannelConfig(id, parseAddress(api.getLocalAddress()), parameters, transmitCount,
						transmitInterval);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendLevel(int bandwidth, int pktCapacity, int pktPeriod) {
		if (writer != null) {
			try {
				writer.sendInit(bandwidth, pktCapacity, pktPeriod);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendParameters(int id, int channelId, short parameters, int sampleRate, int volume) {
		if (writer != null) {
			try {
				writer.sendUpdateChannel(id, channelId, parameters, sampleRate, volume);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendRoute(
			int conferenceId,
			int participantId,
			int audioSourceId,
			int duplicationCount,
			int videoSources[]) {
		if (writer != null) {
			try {
				writer.sendTableConfig(conferenceId, participantId, audioSourceId, duplicationCount,
						videoSources);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendRange(int conferenceId, int participantId, int audioSourceId, int duplicationCount) {
		if (writer != null) {
			try {
				writer.sendCounters(conferenceId, participantId, audioSourceId, duplicationCount);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendSession(
			String destination,
			int audio,
			boolean video,
			int pcmcount,
			int pcmduration,
			int gcid,
			int dscp,
			int bandwidth,
			int videoType,
			int millDuration) {
		if (writer != null) {
			try {
				writer.sendLabeledConfig(
						destination,
						audio,
						video,
						pcmcount,
						pcmduration,
						gcid,
						dscp,
						bandwidth,
						videoType,
						millDuration);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendDrop(int command) {
		if (writer != null) {
			try {
				writer.sendTone(command);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendCancel() {
		if (writer != null) {
			try {
				writer.sendStop();
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendFlag(boolean widescreen) {
		if (writer != null) {
			try {
				writer.sendBoolState(widescreen);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendTo(int waitType, CallId pRetCallId) {
		if (writer != null) {
			try {
				writer.sendCallRef(waitType, pRetCallId);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendPair(int srcAddress, int dstAddress) {
		if (writer != null) {
			try {
				writer.sendRouteRemove(srcAddress, dstAddress);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendBuffer(CallId statCallId) {
		if (writer != null) {
			try {
				writer.sendDelete(statCallId);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendBufferAck(CallId pCallId) {
		if (writer != null) {
			try {
				writer.sendCreate(pCallId);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendSignal(int buttonSetId) {
		if (writer != null) {
			try {
				writer.sendRelease(buttonSetId);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendWithBm(CallFeature bm, CallId callId) {
		if (writer != null) {
			try {
				writer.sendBind(bm, callId);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendMessageWithCode(CallId pCallId, int alert, int alertUrgency, String text) {
		if (writer != null) {
			try {
				// protocol versions from 5 on use the extended message
				if (version < 5) {
					// Versions below 5, including the initial 0, get the plain text message. From
					// 5 on, the extended call message is sent with zeros in its five extra fields.
					writer.sendTextMessage(pCallId, alert, alertUrgency, text);
				}
				else {
					writer.sendExtendedCall(alert, pCallId, alertUrgency, 0, 0, 0, 0, 0, text);
				}
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendMessageText(CallId pCallId, int alert, int messageCode, String text) {
		if (writer != null) {
			try {
				writer.sendTextMessageAlt(pCallId, alert, messageCode, text);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	public synchronized void sendFullMessage(
			CallId pCallId,
			int features,
			int smartKey,
			int digit,
			int fAddr,
			int tsup,
			int Bandwidth,
			int openSMSlotsLevel,
			String openSMSkey) {
		if (writer != null) {
			try {
				writer.sendExtendedMessage(
						pCallId,
						features,
						smartKey,
						digit,
						fAddr,
						tsup,
						Bandwidth,
						openSMSlotsLevel,
						openSMSkey);
			}
			catch (IOException ioe) {
				handleError(ioe);
			}
		}
	}

	private int parseAddress(String ipaddress) {
		int address;
		try {
			// A string with fewer than three dots makes indexOf return -1, substring then throws
			// StringIndexOutOfBoundsException, and the result is 0, as for "localhost" or an empty
			// string.
			int indexa = ipaddress.indexOf('.');
			int a = (Integer.valueOf(ipaddress.substring(0, indexa)).intValue() << 24);
			int indexb = ipaddress.indexOf('.', indexa + 1);
			int b = (Integer.valueOf(ipaddress.substring(indexa + 1, indexb)).intValue() << 16);
			int indexc = ipaddress.indexOf('.', indexb + 1);
			int c = (Integer.valueOf(ipaddress.substring(indexb + 1, indexc)).intValue() << 8);
			int d = (Integer.valueOf(ipaddress.substring(indexc + 1)).intValue());
			address = a + b + c + d;
		}
		catch (StringIndexOutOfBoundsException sioobe) {
			address = 0;
		}

		return address;
	}

	/**
	 * Handles exceptions for SCCP connection.
	 * 
	 * @param exception Exception to handle.
	 */
	private void handleError(Exception exception) {
		// Every caller already holds the lock, so the nested synchronized closeSocket re-enters it
		// without blocking.
		System.out.println(String.valueOf(String.valueOf((new StringBuffer("Exception: ( ")).append(
				getConnectionId()).append(" ").append(exception.getMessage()))));
		System.out.println();
		exception.printStackTrace();
		// Closing the socket clears writer, so later sends become no-ops and the worker's read
		// loop ends.
		closeSocket();
	}

	/**
	 * 
	 * @return true if work assigned, otherwise false if SCCP worker thread should be terminated
	 */
	private synchronized boolean waitForWork() {

		// Checked before waiting so that a stopWork that already ran is not missed.
		if (closed) {
			return false;
		}

		if (!dataReady) {
			try {
				// Waits once for signalWork or markClosed, both of which call notifyAll on this
				// object.
				wait();
			}
			catch (InterruptedException ie) {
				// interrupt the worker thread and simply close the connection
				closed = true;
				return false;
			}
		}

		// Checked again because markClosed also wakes the wait.
		if (closed) {
			return false;
		}

		// The flag is consumed, so each open() call leads to at most one connection attempt.
		dataReady = false;
		return true;
	}

	private synchronized void signalWork() {
		// The flag records the request even when the worker is not waiting yet, so waitForWork
		// then returns without blocking.
		dataReady = true;
		notifyAll();
	}

	private synchronized void markClosed() {
		closed = true;
		notifyAll();
	}

}
