package cip.callagent;

import app.sys.ServiceDescriptor;

/**
 * What the call agent the phone registered with tells the call model: the message lamp of a line
 * and the features that call agent supports.
 */
public interface c extends ServiceDescriptor
{
	void lineMessageNotify(int line, int messages);

	void remoteInUseBusy(boolean busy);

	void supportsAbbreviatedDial(boolean supported);

	void supportsUnicode(boolean supported);
}
