package cip.sccp;

import cip.callagent.CallFeature;
import cip.callagent.CallId;

/**
 * The phone's buttons as the call agent assigned them, and what is done on them: it asks the call
 * agent, over the primary connection, for each line, speed dial, feature and service URL of the
 * template and for the soft keys, and tells it of hook changes, keys, soft keys and buttons pressed.
 */
final class ButtonManager
{
	private SccpConnection connection()
	{
		return CcApi.getInstance().getPrimaryConnection();
	}

	/**
	 * Asks for the line's number and names.
	 */
	void addLine(int line)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendCommand(line);
	}

	/**
	 * Asks for the line's forward status.
	 */
	void registerLine(int line)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendDrop(line);
	}

	void addSpeedDial(int index)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendRequest(index);
	}

	void addPrivacy(int index)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendClose(index);
	}

	void addServiceUrl(int index)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendConnect(index);
	}

	/**
	 * With the buttons known, the soft-key template and the soft-key sets are asked for.
	 */
	void templateComplete()
	{
		SccpConnection connection = connection();
		if (connection != null)
		{
			connection.sendReset();
			connection.sendSync();
		}
	}

	/**
	 * A button pressed: its stimulus and the instance it stands for. The writer puts its second
	 * value first, so the stimulus goes second.
	 */
	void buttonChanged(int index, int stimulus)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendPair(index, stimulus);
	}

	void callAnnounced(int key, CallId id)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendTo(key, id);
	}

	void offHook(CallId id)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendBuffer(id);
	}

	void onHook(CallId id)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendBufferAck(id);
	}

	void callChanged(CallFeature feature, CallId id)
	{
		SccpConnection connection = connection();
		if (connection != null)
			connection.sendWithBm(feature, id);
	}
}
