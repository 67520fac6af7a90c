/*
 * Boots a media-capable phone once and sends it Execute items naming RTP receive URIs over its
 * HTTP endpoint, checking the status text each reply carries.
 */
package cip.mmgr;

import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The RTP stream URIs of XML services, pushed to the phone as Execute items: the media manager
 * opens the stream it names and closes it on Stop.
 */
public class StreamUriTest
{
	@BeforeClass
	public static void boot() throws Exception
	{
		assertTrue(TestPhone.bootMedia());
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	private static String execute(String uri) throws Exception
	{
		// The URI goes into the URL attribute as given, without XML escaping; the second element
		// of TestPhone.http's result is the text the tests search.
		return TestPhone.http("/CGI/Execute", "XML=<Execute><ExecuteItem URL=\"" + uri + "\"/></Execute>")[1];
	}

	@Test
	public void aReceiveStreamOpensAtItsPortAndStops() throws Exception
	{
		assertTrue(execute("RTPRx:127.0.0.1:20480").indexOf("Data=\"20480\" Status=\"0\"") > 0);
		// A second receive stream is refused while the first is open, and after Stop an odd port
		// or something that is not an address is rejected.
		assertTrue(execute("RTPRx:127.0.0.1:20484").indexOf("Rx already active") > 0);
		assertTrue(execute("RTPRx:Stop").indexOf("Data=\"Success\" Status=\"0\"") > 0);
		assertTrue(execute("RTPRx:127.0.0.1:20481").indexOf("Port not even") > 0);
		assertTrue(execute("RTPRx:nowhere").indexOf("IP Address is invalid") > 0);
	}

	@Test
	public void aStreamAtIdlePlaysOnTheSpeakerWithTheHookOnHook() throws Exception
	{
		assertTrue(execute("RTPRx:127.0.0.1:20488").indexOf("Status=\"0\"") > 0);
		BooleanProperty speaker = (BooleanProperty) Property.getProperty(Properties.SPEAKER_ACTIVE);
		for (int i = 0; i < 100 && !speaker.getValue(); i++)
			Thread.sleep(20);
		assertTrue(speaker.getValue());
		assertEquals(0, ((IntegerProperty) Property.getProperty(Properties.HOOKSWITCH_STATE)).getValue());
		// Stops the stream so a receive started later is not refused as already active.
		execute("RTPRx:Stop");
	}
}
