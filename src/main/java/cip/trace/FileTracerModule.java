package cip.trace;

import app.sys.Module;

/** Module that routes trace output to the native file tracer. */

public class FileTracerModule extends Module {

	private FileTraceSink sink = null;

	protected boolean onLoad() {
		sink = new FileTraceSink();
		// From here on, every channel except alarm and status writes to the native file.
		Tracer.setListener(sink);
		// Queued and later alarms are delivered to the file as well.
		Tracer.setAlarmHandler(sink);
		return true;
	}

	protected void onUnload() {
		if (sink != null) {
			Tracer.setListener(null);
			Tracer.setAlarmHandler(null);
			sink.flush();
			sink = null;
		}
		super.onUnload();
	}

}
