package cip.mmgr;

import app.sys.Reservation;
import app.sys.SystemManager;
import app.sys.TestPhone;
import cip.input.userio.InputManager;
import cip.input.userio.NativeEvent;
import cip.props.IntegerProperty;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The media manager's display and page, with the modules the boot data starts before it: a
 * volume key brings the slider up on the prompt line for the device in use, and the
 * MediaSettingsInfo page shows the volumes and the audio path.
 */
public class MediaDisplayTest
{
	private static InputManager input;

	@BeforeClass
	public static void boot() throws Exception
	{
		assertTrue(TestPhone.bootMedia());
		((IntegerProperty) SystemManager.getPropertyServices().getProperty("device.system.systemstate")).setValue(3);
		input = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	/**
	 * A key as the NativeIO library hands it over: the audio keys (kind 4) go down, then are
	 * pressed; the hook switch (kind 7) is one event.
	 */
	private static void press(int kind, int code) throws Exception
	{
		Method forward = InputManager.class.getDeclaredMethod("forwardEvent", InputManager.class, NativeEvent.class);
		forward.setAccessible(true);
		if (kind != 7)
			forward.invoke(null, input, new NativeEvent(kind, code, 2, 0, 0));
		forward.invoke(null, input, new NativeEvent(kind, code, 1, 0, 0));
	}

	private static final int VOLUME_UP = 4, VOLUME_DOWN = 5, SPEAKER = 1, ON_HOOK = 6, OFF_HOOK = 7;

	private static Reservation promptText()
	{
		return SystemManager.getResource("application.prompt.text").getHolder();
	}

	private static int property(String name)
	{
		return ((IntegerProperty) SystemManager.getPropertyServices().getProperty(name)).getValue();
	}

	private static int hookState() throws Exception
	{
		for (int i = 0; i < 50 && property(Properties.HOOKSWITCH_STATE) == MediaMgrSM.StateOnHookState; i++)
			Thread.sleep(20);
		return property(Properties.HOOKSWITCH_STATE);
	}

	@Test
	public void aVolumeKeyShowsTheSliderOfTheDeviceInUseUntilLeftAlone() throws Exception
	{
		SliderFeature slider = (SliderFeature) MediaManager.getMediaManagerModel().getHeadsetInfo();
		press(7, OFF_HOOK);
		assertEquals(MediaMgrSM.StateHandsetOffHookState, hookState());
		int handset = property(Properties.HANDSET_VOLUME);
		press(4, VOLUME_UP);
		for (int i = 0; i < 50 && promptText() == null; i++)
			Thread.sleep(20);

		assertNotNull("the slider holds the prompt line", promptText());
		assertTrue(promptText().isGranted());
		assertEquals(handset + 1, property(Properties.HANDSET_VOLUME));
		assertEquals(handset + 1, slider.getValue2());
		assertEquals(MediaTermination.getVolumeSteps(MediaMgrSM.StateHandsetOffHookState) - 1, slider.getMax());

		press(4, SPEAKER);
		press(4, VOLUME_DOWN);
		for (int i = 0; i < 50 && slider.getValue2() != property(Properties.SPEAKER_VOLUME); i++)
			Thread.sleep(20);
		assertEquals(property(Properties.SPEAKER_VOLUME), slider.getValue2());

		// shown for 3 s after the last volume key
		for (int i = 0; i < 100 && promptText() != null; i++)
			Thread.sleep(50);
		assertNull("the slider left the prompt line", promptText());
		press(4, SPEAKER);
		press(7, ON_HOOK);
	}

	@Test
	public void theMediaSettingsInfoPageShowsTheVolumesAndTheAudioPath() throws Exception
	{
		((IntegerProperty) SystemManager.getPropertyServices().getProperty(Properties.RINGER_VOLUME)).setValue(5);
		press(7, OFF_HOOK);
		assertEquals(MediaMgrSM.StateHandsetOffHookState, hookState());
		String[] page = TestPhone.http("/CGI/Java/MediaSettingsInfo", null);
		press(7, ON_HOOK);

		assertEquals("200", page[0]);
		assertTrue(page[1], page[1].startsWith("<?xml"));
		assertTrue(page[1], page[1].indexOf("<MediaManager><HandsetVolume>" + property(Properties.HANDSET_VOLUME) + "</HandsetVolume>") > 0);
		assertTrue(page[1], page[1].indexOf("<RingerVolume>5</RingerVolume><AudioPath>1</AudioPath><Mute>0</Mute></MediaManager>") > 0);
	}
}
