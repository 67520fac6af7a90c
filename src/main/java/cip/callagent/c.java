package cip.callagent;

import app.CallRecord;
import app.sys.ServiceDescriptor;

/**
 * What the call agent the phone registered with tells the call model: the lines, speed dials,
 * feature and service URL keys it assigned to the phone's buttons, the forwarding and message lamp
 * of a line, and the features that call agent supports.
 */
public interface c extends ServiceDescriptor
{
	void lineMessageNotify(int line, int messages);

	void remoteInUseBusy(boolean busy);

	void supportsAbbreviatedDial(boolean supported);

	void supportsUnicode(boolean supported);

	/**
	 * Line instance line on button position (0-based template index); registered false takes the
	 * line away.
	 */
	void newLineNotify(int line, int position, String name, String dn, String label,
			boolean displayCallingLineId, boolean displayRedirectedNumber, boolean displayOriginalNumber,
			boolean displayLabel, boolean registered);

	void newSpeedNotify(int speedIndex, int position, String number, String label);

	void newFeatureStatNotify(int index, int position, String label, int status, int info, CallRecord record);

	void newUriStatNotify(int index, int position, String uri, String label);

	/**
	 * The forward number of one type for the line; an empty number means no forward.
	 */
	void lineForwardNotify(int line, CallForwardType type, String number);
}
