package cip.setg;

import cip.props.Property;
import cip.props.StringProperty;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The IP address of the network configuration edited as a user does it: the settings key, the
 * Network Configuration menu, the IP address row, its editor, the digits and the soft keys; and
 * the domain name, whose keys type their letters.
 */
public class SettingsEditTest
{
	private SettingsPhone phone;
	private StringProperty address;

	@Before
	public void boot() throws Exception
	{
		phone = new SettingsPhone();
		address = (StringProperty) SettingsPhone.property("device.settings.network.hostipaddress");
	}

	@After
	public void stop()
	{
		phone.stop();
	}

	/**
	 * The IP address row of Network Configuration, its editor open, the address typed and
	 * accepted.
	 */
	private void enter(String digits) throws Exception
	{
		phone.press("fn1 1 down soft2");
		assertTrue(phone.settings.getTopPage() instanceof TextEntryItem);
		phone.press(digits + " soft1");
	}

	@Test
	public void anAcceptedAddressStaysProvisionalUntilTheMenuIsSavedThenTheNetworkIsUpdated() throws Exception
	{
		enter("127*0*0*5");
		assertEquals("127.0.0.5", address.getProvisionalIF().getProvisionalValue());
		assertEquals("127.0.0.1", address.getValue());
		assertTrue(phone.settings.getTopPage() instanceof LockablePage);

		// Save is the third soft key of the row once a value is pending.
		phone.press("soft3");
		SettingsPhone.await(new Callable()
		{
			public Object call()
			{
				return new Boolean("127.0.0.5".equals(address.getValue()));
			}
		});
		assertEquals("127.0.0.5", address.getValue());
		assertFalse(address.getProvisionalIF().hasProvisionalValue());
		// Without DHCP the static configuration is applied, which restarts the phone.
		assertTrue(phone.updates.toString(), phone.updates.contains("onConfigUpdate"));
	}

	@Test
	public void cancelRevertsTheAcceptedAddress() throws Exception
	{
		enter("127*0*0*9");
		assertEquals("127.0.0.9", address.getProvisionalIF().getProvisionalValue());

		// Cancel is the fourth soft key of the row once a value is pending.
		phone.press("soft4");
		SettingsPhone.await(new Callable()
		{
			public Object call()
			{
				return new Boolean(!address.getProvisionalIF().hasProvisionalValue());
			}
		});
		assertFalse(address.getProvisionalIF().hasProvisionalValue());
		assertEquals("127.0.0.1", address.getValue());
		assertTrue(phone.updates.isEmpty());
	}

	@Test
	public void aReopenedMenuKeepsTheCaptionsOfItsRows() throws Exception
	{
		phone.press("fn1 1 left 1");
		cip.pages.DelegatingWidget row = (cip.pages.DelegatingWidget) phone.settings.getRows()[1];
		assertEquals("IP Address", ((app.comp.DrawParams) row.getSettings()).getText());
		assertEquals("127.0.0.1", row.getSettings().getLabel());
		// A row that shows only its label, as Background Images, keeps it as its caption.
		phone.press("left 0 4 soft3 left 0");
		row = (cip.pages.DelegatingWidget) phone.settings.getRows()[4];
		assertEquals("Background Images", row.getSettings().getLabel());
	}

	@Test
	public void aReopenedServerListKeepsTheCaptionsOfItsRows() throws Exception
	{
		((cip.callagent.CallAgentListProperty) SettingsPhone.property("device.settings.ccmlist")).getCcmItem(0).setOperState(2);
		phone.press("fn1 2 0 left 0");
		app.comp.Renderable[] rows = phone.settings.getRows();
		assertEquals("Call Control Server 1 Active", ((app.comp.DrawParams) ((cip.pages.DelegatingWidget) rows[0]).getSettings()).getText());
		assertEquals("Call Control Server 2", ((app.comp.DrawParams) ((cip.pages.DelegatingWidget) rows[1]).getSettings()).getText());
	}

	@Test
	public void theDigitOfARowEditedInPlaceLeavesItsValue() throws Exception
	{
		LcdProperty brightness = (LcdProperty) SettingsPhone.property(BrightnessProperty.PROPERTY_NAME);
		int before = brightness.getValue();
		phone.press("fn1 0 1");
		assertEquals(before, brightness.getValue());
		// Its arrow key still steps it.
		phone.press("soft1");
		assertEquals(before + 1, brightness.getValue());
	}

	@Test
	public void aDomainNameTakesTheLettersOfTheKeysPressed() throws Exception
	{
		StringBuffer rows = new StringBuffer();
		for (int i = 0; i < 17; i++)
			rows.append(" down");
		phone.press("fn1 1" + rows + " soft2");
		assertTrue(phone.settings.getTopPage() instanceof AlphaEntryItem);
		// 2, 22, 222 with pauses longer than a key's time; the dot (star) follows the letter pending,
		// and the letter pending when the entry is accepted is kept
		phone.press("2");
		Thread.sleep(1200);
		phone.press("22");
		Thread.sleep(1200);
		phone.press("222 * 2 soft1");
		assertEquals("abc.a", ((StringProperty) SettingsPhone.property("device.settings.network.domainname"))
			.getProvisionalIF().getProvisionalValue());
	}

	@Test
	public void aBadAddressIsRefusedAndTheEditorStaysOpen() throws Exception
	{
		enter("999*1");
		assertFalse(address.getProvisionalIF().hasProvisionalValue());
		assertEquals("Invalid IP address", SettingsPhone.prompt());
		assertTrue(phone.settings.getTopPage() instanceof TextEntryItem);
	}
}
