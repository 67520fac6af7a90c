/*
 * Builds the skin the way boot does: timers, the XML parser, the display manifest, then
 * DisplayTask. The tests then read the results off SkinManager's static fonts, group windows and
 * styles. Styles are fetched by class and application index, a repeated fetch returns the same
 * object, and some images are shared between indexes.
 */
package cip.display.r2d;

import app.sys.SystemManager;
import app.sys.TestPhone;
import app.sys.TimerManager;
import cip.props.ManifestParser;
import cip.xml.XmlFramerParserService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The skin as the boot data builds it: the display manifest, then the display module.
 */
public class SkinStyleTest
{
	@BeforeClass
	public static void boot() throws Exception
	{
		TestPhone.newStore();
		SystemManager.start(new TimerManager(), "TimerManager", "system");
		SystemManager.start(new XmlFramerParserService(), "xmlparser", "system");
		new ManifestParser("display.xml", false);
		assertTrue(SystemManager.start(new DisplayTask(), "display", "system"));
	}

	@AfterClass
	public static void stop()
	{
		SystemManager.shutdown();
	}

	@Test
	public void skinFontsComeFromTheSkinProperty()
	{
		// Each skin font is told apart by the size of one character: 6 wide for text, 8 for caller
		// id, and 16 high for the taskbar.
		assertEquals(6, SkinManager.fontText.measure("a").getWidth());
		assertEquals(8, SkinManager.fontCallerId.measure("a").getWidth());
		assertEquals(16, SkinManager.fontTaskbar.measure("a").getHeight());
	}

	@Test
	public void groupWindowsStandInTheRootWindowWhereTheSkinPlacesThem()
	{
		// The mode window keeps the region constant as its bounds, sits at (0, 22) in the root
		// window and has a surface 298 wide.
		assertEquals(SkinManager.REGION_MODE_WINDOW, SkinManager.modeWindow.getBounds());
		assertEquals(new Point(0, 22), R2d.windowGetOrigin(SkinManager.modeWindow.getHandle()));
		assertEquals(298, SkinManager.modeWindow.getSurface().getWidth());
		assertEquals(new Point(0, 117), R2d.windowGetOrigin(SkinManager.statusWindow.getHandle()));
	}

	@Test
	public void settingsStyleHoldsTheApplicationsImages()
	{
		// Asked twice for the same class and index, getStyle returns the same instance.
		SettingsStyle settings = (SettingsStyle) SkinManager.getStyle(SettingsStyle.class, SkinManager.STYLE_INDEX_SETTINGS);
		assertSame(settings, SkinManager.getStyle(SettingsStyle.class, SkinManager.STYLE_INDEX_SETTINGS));
		assertEquals(298, settings.view.getSize().getWidth());
		assertEquals(234, settings.fullDisplay.getSize().getHeight());
		assertEquals(18, settings.icon.getSize().getWidth());
		SettingsStyle overview = (SettingsStyle) SkinManager.getStyle(SettingsStyle.class, SkinManager.STYLE_INDEX_OVERVIEW);
		// The overview has no view image of its own: it uses the shared screen buffer and has no
		// icon.
		assertSame(SkinManager.screenBuffer, overview.view);
		assertNull(overview.icon);
	}

	@Test
	public void softKeyStyleTakesTheApplicationsColourOrTheSharedKeys()
	{
		SoftKeyStyle line = (SoftKeyStyle) SkinManager.getStyle(SoftKeyStyle.class, SkinManager.STYLE_INDEX_LINE);
		SoftKeyStyle overview = (SoftKeyStyle) SkinManager.getStyle(SoftKeyStyle.class, SkinManager.STYLE_INDEX_OVERVIEW);
		SoftKeyStyle help = (SoftKeyStyle) SkinManager.getStyle(SoftKeyStyle.class, SkinManager.STYLE_INDEX_HELP);
		// The line and overview styles share one soft-key image, while help has its own.
		assertSame(line.softKey, overview.softKey);
		assertNotSame(line.softKey, help.softKey);
		assertEquals(64, help.more.getSize().getWidth());
		assertEquals(21, help.disabled.getSize().getHeight());
	}

	@Test
	public void lineStyleHoldsTheSharedLineImages()
	{
		// Indexes 7 and 8 are given by number, and both styles hold the same call bubble image.
		LineStyle line = (LineStyle) SkinManager.getStyle(LineStyle.class, 8);
		assertEquals(262, line.lineView.getSize().getWidth());
		assertEquals(21, line.callBubbleDial.getSize().getHeight());
		assertSame(line.callBubble, ((LineStyle) SkinManager.getStyle(LineStyle.class, 7)).callBubble);
	}

	@Test
	public void taskStyleHasNoImagesForTheOverview()
	{
		// The overview's task style has neither icon nor tab, while messages has a sized icon and
		// bubble.
		TaskStyle overview = (TaskStyle) SkinManager.getStyle(TaskStyle.class, SkinManager.STYLE_INDEX_OVERVIEW);
		assertNull(overview.icon);
		assertNull(overview.tab);
		TaskStyle messages = (TaskStyle) SkinManager.getStyle(TaskStyle.class, SkinManager.STYLE_INDEX_MESSAGES);
		assertEquals(18, messages.icon.getSize().getWidth());
		assertEquals(64, messages.bubble.getSize().getWidth());
	}
}
