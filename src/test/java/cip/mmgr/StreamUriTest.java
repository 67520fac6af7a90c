package cip.mmgr;

import app.FireboxApplicationManager;
import app.MessageQueueService;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.display.r2d.DisplayTask;
import cip.input.userio.InputManager;
import cip.props.ManifestParser;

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
		if (System.getProperty("device.input") == null)
			System.setProperty("device.input", "/dev/null");
		TestPhone.bootHttp();
		new ManifestParser("system.xml", false);
		new ManifestParser("display.xml", false);
		new ManifestParser("media.xml", false);
		SystemManager.start(new DisplayTask(), "display", "system");
		SystemManager.start(new InputManager(), "input", "system");
		SystemManager.start(new MessageQueueService(), "messagequeue", "system");
		SystemManager.start(new FireboxApplicationManager(), "appmanager", "system");
		assertTrue(SystemManager.start(new MediaManager(), "mediamanager", "system"));
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	private static String execute(String uri) throws Exception
	{
		return TestPhone.http("/CGI/Execute", "XML=<Execute><ExecuteItem URL=\"" + uri + "\"/></Execute>")[1];
	}

	@Test
	public void aReceiveStreamOpensAtItsPortAndStops() throws Exception
	{
		assertTrue(execute("RTPRx:127.0.0.1:20480").indexOf("Data=\"20480\" Status=\"0\"") > 0);
		assertTrue(execute("RTPRx:127.0.0.1:20484").indexOf("Rx already active") > 0);
		assertTrue(execute("RTPRx:Stop").indexOf("Data=\"Success\" Status=\"0\"") > 0);
		assertTrue(execute("RTPRx:127.0.0.1:20481").indexOf("Port not even") > 0);
		assertTrue(execute("RTPRx:nowhere").indexOf("IP Address is invalid") > 0);
	}
}
