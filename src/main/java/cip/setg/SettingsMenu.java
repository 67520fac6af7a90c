/*
 * Assembles the Settings menu tree as plain data: build creates a root MenuData and fills it from
 * one private builder per submenu, and each builder returns a MenuData named by its group key.
 * Every entry is a DelegatingWidget that pairs a label with a value and the factory class that
 * handles it. Entries are appended with addLast, so the list order follows the order of the calls.
 */
package cip.setg;

import cip.l10n.Phrases;
import cip.pages.DelegatingWidget;
import cip.pages.MenuData;
import cip.sidecar.SidecarContrastProperty;

/**
 * The menu tree of the Settings application, built from its entries: menus (MENU), menus whose
 * items are edited and saved together (EDITMENU), edit items (EDITITEM), the ring menu (RINGMENU),
 * the desktop (DESKTOP), status pages (STATUS) and the call control servers (CALLAGENT). The key
 * of a menu is its group: "UserPrefs" stays open under restriction 2, "Network" and "CTL" are
 * erased with their settings option.
 */
final class SettingsMenu
{
	/**
	 * The directory of the desktops on the TFTP server, Desktops/&lt;name&gt;/List.xml: the size
	 * and depth of the display.
	 */
	static final String DESKTOP_DIRECTORY = "320x212x12";

	/**
	 * Only static members are used, so no instance is ever made.
	 */
	private SettingsMenu()
	{
	}

	/**
	 * Each call builds a new tree with six root entries.
	 */
	static MenuData build()
	{
		MenuData settings = new MenuData("Settings");
		// User Preferences, network and Security Configuration use MenuEditFactory; the other
		// three root entries use MenuItemDef.
		add(settings, "User Preferences", userPreferences(), MenuEditFactory.class);
		add(settings, Phrases.getPhrase(356), network(), MenuEditFactory.class);
		add(settings, "Device Configuration", deviceConfiguration(), MenuItemDef.class);
		add(settings, "Security Configuration", security(), MenuEditFactory.class);
		add(settings, "Status", status(), MenuItemDef.class);
		add(settings, "Key Expansion Modules", modules(), MenuItemDef.class);
		return settings;
	}

	private static MenuData userPreferences()
	{
		MenuData prefs = new MenuData("UserPrefs");
		// The group passed to item repeats the enclosing menu's name, "UserPrefs", as it does in
		// every builder here.
		item(prefs, "Contrast", EditItemFactory.TYPE_LCD, ContrastProperty.PROPERTY_NAME, "UserPrefs");
		item(prefs, "Brightness", EditItemFactory.TYPE_LCD, "device.settings.brightness", "UserPrefs");
		item(prefs, "Viewing Angle", EditItemFactory.TYPE_LCD, "device.settings.viewingangle", "UserPrefs");
		// The entry's value is a new, empty MenuData named "Rings"; RingMenuFactory receives it.
		add(prefs, Phrases.getPhrase(662), new MenuData("Rings"), RingMenuFactory.class);
		// The DesktopInfo gets the desktop property name, the shared directory constant and the
		// flag true.
		add(prefs, "Background Images", new DesktopInfo(DesktopProperty.PROPERTY_NAME, DESKTOP_DIRECTORY, true),
			DesktopFactory.class);
		return prefs;
	}

	private static MenuData modules()
	{
		MenuData modules = new MenuData("Modules");
		// The loop runs for i = 1 and 2, giving "Module 1 Contrast" and "Module 2 Contrast", each
		// bound to the property name SidecarContrastProperty builds for that module.
		for (int i = 1; i <= 2; i++)
		{
			item(modules, "Module " + i + " Contrast", EditItemFactory.TYPE_LCD,
				SidecarContrastProperty.createPropertyName(i), "Modules");
		}
		return modules;
	}

	private static MenuData network()
	{
		MenuData network = new MenuData("Network");
		item(network, Phrases.getPhrase(481), EditItemFactory.TYPE_BOOLEAN, "device.settings.network.dhcpenabled", "Network");
		item(network, Phrases.getPhrase(204), EditItemFactory.TYPE_IPADDRESS, "device.settings.network.hostipaddress", "Network");
		item(network, Phrases.getPhrase(205), EditItemFactory.TYPE_IPADDRESS, "device.settings.network.subnetmask", "Network");
		item(network, Phrases.getPhrase(206), EditItemFactory.TYPE_IPADDRESS, "device.settings.network.tftpaddress1", "Network");
		// The phrase index is 206 + i, so i = 1..5 uses phrases 207 to 211 for gateways
		// defaultgateway1 to defaultgateway5.
		for (int i = 1; i <= 5; i++)
		{
			item(network, Phrases.getPhrase(206 + i), EditItemFactory.TYPE_IPADDRESS,
				"device.settings.network.defaultgateway" + i, "Network");
		}
		// Likewise 211 + i gives phrases 212 to 216 for dnsserver1 to dnsserver5.
		for (int i = 1; i <= 5; i++)
		{
			item(network, Phrases.getPhrase(211 + i), EditItemFactory.TYPE_IPADDRESS,
				"device.settings.network.dnsserver" + i, "Network");
		}
		item(network, Phrases.getPhrase(483), EditItemFactory.TYPE_BOOLEAN, "device.settings.network.alternatetftp", "Network");
		item(network, Phrases.getPhrase(562), EditItemFactory.TYPE_IPADDRESS, "device.settings.network.tftpaddress2", "Network");
		item(network, Phrases.getPhrase(482), EditItemFactory.TYPE_BOOLEAN, "device.settings.network.dhcpaddressreleased", "Network");
		item(network, Phrases.getPhrase(203), EditItemFactory.TYPE_STRING, "device.settings.network.domainname", "Network");
		item(network, Phrases.getPhrase(202), EditItemFactory.TYPE_STRING, "device.settings.network.hostname", "Network");
		item(network, Phrases.getPhrase(201), EditItemFactory.TYPE_STRING, "device.settings.network.macAddress", "Network");
		item(network, Phrases.getPhrase(217), EditItemFactory.TYPE_INTEGER, "device.settings.network.opvlan", "Network");
		item(network, Phrases.getPhrase(218), EditItemFactory.TYPE_VLAN, "device.settings.network.adminvlan", "Network");
		item(network, Phrases.getPhrase(834), EditItemFactory.TYPE_VLAN, "device.settings.network.pcvlan", "Network");
		return network;
	}

	private static MenuData deviceConfiguration()
	{
		MenuData config = new MenuData("DeviceConfig");
		MenuData servers = new MenuData("CallManagers");
		// This loop is zero-based: i = 0..4 gives five servers, labelled with phrases 219 to 223,
		// each carrying its index as an Integer for SidecarAgentFactory.
		for (int i = 0; i < 5; i++)
		{
			// The widget is built here rather than through add so that the value is the Integer
			// index; the label is looked up twice, once for each label argument.
			servers.entries.addLast(new DelegatingWidget(Phrases.getPhrase(219 + i), new Integer(i),
				SidecarAgentFactory.class, Phrases.getPhrase(219 + i), ApplicationProvider.INSTANCE));
		}
		// MenuItemDef is the factory for the server list itself, while each server inside it uses
		// SidecarAgentFactory.
		add(config, "Call Control Servers", servers, MenuItemDef.class);
		item(config, Phrases.getPhrase(224), EditItemFactory.TYPE_NONE, "device.settings.config.informationurl", "DeviceConfig");
		item(config, Phrases.getPhrase(225), EditItemFactory.TYPE_NONE, "device.settings.config.directoriesurl", "DeviceConfig");
		item(config, Phrases.getPhrase(226), EditItemFactory.TYPE_NONE, "device.settings.config.messagesurl", "DeviceConfig");
		item(config, Phrases.getPhrase(227), EditItemFactory.TYPE_NONE, "device.settings.config.servicesurl", "DeviceConfig");
		item(config, Phrases.getPhrase(228), EditItemFactory.TYPE_NONE, "device.settings.config.idleurl", "DeviceConfig");
		return config;
	}

	private static MenuData security()
	{
		// The menu is keyed "CTL" even though its root label is "Security Configuration".
		MenuData security = new MenuData("CTL");
		item(security, Phrases.getPhrase(696), EditItemFactory.TYPE_NONE, "device.settings.security.securityMode2", "CTL");
		item(security, "Trust List", EditItemFactory.TYPE_NONE, "device.settings.security.ctlinfo", "CTL");
		item(security, "CAPF Server", EditItemFactory.TYPE_NONE, "device.settings.capf", "CTL");
		item(security, "LSC", EditItemFactory.TYPE_BOOLEAN, "device.settings.security.lscinstalled", "CTL");
		item(security, "SRST Certificate", EditItemFactory.TYPE_NONE, "device.settings.srst.cert", "CTL");
		return security;
	}

	private static MenuData status()
	{
		MenuData status = new MenuData("Status");
		// Each status entry wraps a trace property name in a StatusData, and StatusFactory handles
		// it.
		add(status, Phrases.getPhrase(375), new StatusData("device.status.messages"), StatusFactory.class);
		add(status, Phrases.getPhrase(386), new StatusData("device.trace.alarm"), StatusFactory.class);
		add(status, "Trace", new StatusData("device.trace.all"), StatusFactory.class);
		return status;
	}

	/**
	 * The label is passed both as the widget's first and fourth argument, and every entry shares
	 * ApplicationProvider.INSTANCE.
	 */
	private static void add(MenuData menu, String label, Object value, Class factory)
	{
		menu.entries.addLast(new DelegatingWidget(label, value, factory, label, ApplicationProvider.INSTANCE));
	}

	/**
	 * Every edit item goes through here, so each is an EditItemInfo of type, property and group
	 * handled by EditItemFactory.
	 */
	private static void item(MenuData menu, String label, String type, String property, String group)
	{
		add(menu, label, new EditItemInfo(type, property, group), EditItemFactory.class);
	}
}
