/*
 * Drives the Settings application through a fresh SettingsPhone for each test. It checks how the
 * restriction level decides which top-menu rows are enabled and whether the menu opens at all, and
 * how the keypad lock sequence takes the edit actions off the soft keys. Row state is read from
 * each row's delegated settings, and soft key actions from the features at positions 0 to 4.
 */
package cip.setg;

import app.Feature;
import app.comp.Renderable;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The settings restricted (device.settings.config.vendorconfig.settingsrestriction) and locked
 * (device.settings.lock) as their properties say.
 */
public class SettingsRulesTest
{
	private SettingsPhone phone;

	@Before
	public void boot() throws Exception
	{
		phone = new SettingsPhone();
	}

	@After
	public void stop()
	{
		phone.stop();
	}

	private static IntegerProperty restriction()
	{
		return (IntegerProperty) SettingsPhone.property("device.settings.config.vendorconfig.settingsrestriction");
	}

	private static boolean enabled(Renderable row)
	{
		return ((DelegatingWidget) row).getSettings().isEnabled();
	}

	/**
	 * The actions the soft keys show.
	 */
	private Object[] softKeys()
	{
		Feature[] features = new Feature[5];
		Object[] actions = new Object[5];
		// Each of the five positions is looked up by its FeatureRef; an empty position yields
		// null, so the array always has five entries.
		for (int i = 0; i < 5; i++)
		{
			features[i] = phone.settings.findFeature(new app.FeatureRef(i));
			actions[i] = features[i] != null ? features[i].getData() : null;
		}
		return actions;
	}

	private static boolean contains(Object[] actions, MenuAction action)
	{
		// Null entries are skipped and the action's own equals decides the match.
		for (int i = 0; i < actions.length; i++)
			if (actions[i] != null && action.equals(actions[i]))
				return true;
		return false;
	}

	@Test
	public void restrictionTwoLeavesOnlyTheUserPreferencesAndZeroKeepsTheSettingsClosed() throws Exception
	{
		// At level 2 the top menu has six rows and only the first, User Preferences, is enabled.
		restriction().setValue(2);
		phone.press("fn1");
		Renderable[] rows = phone.settings.getRows();
		assertEquals(6, rows.length);
		assertTrue(enabled(rows[0]));
		for (int i = 1; i < rows.length; i++)
			assertFalse(i + " enabled", enabled(rows[i]));
		// The restart is offered only without a restriction.
		Feature restart = phone.settings.findFeature(new app.FeatureRef(4));
		// The fifth soft key, at index 4, still holds the restart action but is disabled under the
		// restriction.
		assertEquals(MenuAction.RESTART, restart.getData());
		assertFalse(restart.isEnabled());
		// User Preferences opens, its entries edit items
		phone.press("0");
		// Pressing 0 opens User Preferences on top of the menu, giving two screens.
		assertEquals(2, phone.settings.getScreenCount());
		phone.press("left");

		// Lowering the level to 1 enables all six rows of the menu already shown, without
		// reopening it.
		restriction().setValue(1);
		for (int i = 0; i < rows.length; i++)
			assertTrue(enabled(rows[i]));

		phone.press("left");
		// The second left closes the menu, leaving no screens.
		assertEquals(0, phone.settings.getScreenCount());
		restriction().setValue(0);
		phone.press("fn1");
		// At level 0 the function key opens nothing, so the screen count stays 0.
		assertEquals(0, phone.settings.getScreenCount());
	}

	@Test
	public void aLockedMenuRefusesEdits() throws Exception
	{
		phone.press("fn1 1 down");
		// Before locking, the IP address row offers Help and the setting option.
		Object[] unlocked = softKeys();
		assertTrue(contains(unlocked, MenuAction.HELP));
		assertTrue(contains(unlocked, MenuAction.SETTING_OPTION));

		// The keypad sequence locks the settings.
		phone.press("**#");
		// The sequence reaches the key pattern service through press, which sets
		// device.settings.lock.
		assertTrue(((BooleanProperty) SettingsPhone.property("device.settings.lock")).getValue());
		// Moving off the row and back makes the soft keys be rebuilt under the lock.
		phone.press("up down");
		Object[] locked = softKeys();
		assertFalse(contains(locked, MenuAction.HELP));
		assertFalse(contains(locked, MenuAction.SETTING_OPTION));
		assertTrue(contains(locked, MenuAction.CLOSE));

		// The edit key is gone: pressing where it was opens no editor.
		phone.press("soft2");
		// The top page is still the menu, not a text editor.
		assertTrue(phone.settings.getTopPage() instanceof LockablePage);
	}
}
