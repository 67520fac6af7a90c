/*
 * Checks that a stop asked of the system service ends the JVM with status 75. The test starts a
 * second JVM running main, which starts SystemControl on a fresh store and calls onStop on the
 * SystemListener that the system manager hands out.
 */
package app.sys;

import java.io.File;

import org.junit.Test;

import static org.junit.Assert.*;

public class SystemControlTest
{
	/** Run in its own JVM: asks the system service to stop, as localization does before a restart. */
	public static void main (String[] args) throws Exception
	{
		TestPhone.newStore ();
		SystemManager.start (new SystemControl (), "system", "system");
		((SystemListener) SystemManager.getService (SystemListener.class).getInterface (SystemListener.class)).onStop ();
		// The test expects 75, so the stop must end the process within these ten seconds; reaching
		// the exit with 0 below fails it.
		Thread.sleep (10000);
		System.exit (0);
	}

	@Test
	public void stopRestartsThePhoneThroughTheNativeHelper () throws Exception
	{
		// The child gets this JVM's library path, storage and class path, so it loads the same
		// native libraries and store.
		Process phone = new ProcessBuilder (System.getProperty ("java.home") + File.separator + "bin" + File.separator + "java",
			"-Djava.library.path=" + System.getProperty ("java.library.path"),
			"-Ddevice.storage=" + System.getProperty ("device.storage"),
			"-cp", System.getProperty ("java.class.path"), SystemControlTest.class.getName ()).inheritIO ().start ();
		assertEquals (75, phone.waitFor ());
	}
}
