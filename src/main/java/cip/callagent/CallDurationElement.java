/*
 * Writes a CallDuration XML element whose body is the total elapsed time of the wrapped CallTimer.
 */
package cip.callagent;

import cip.io.FileSystemWriter;
import cip.xml.XmlElement;

final class CallDurationElement extends XmlElement
{	private static final String TAG = "CallDuration";
	private final CallTimer timer;
	CallDurationElement(CallTimer t) { timer = t; }

	public String toString()
	{	final long dur = timer.getTotalElapsed();
		// A zero total, as for a call that was never timed, gives an empty body rather than "0".
		return dur == 0 ? "" : Long.toString(dur);
	}

	protected void writeBody(FileSystemWriter fsw) { fsw.writeString(toString()); }
	protected void writeName(FileSystemWriter fsw) { fsw.writeString(TAG); }
}
