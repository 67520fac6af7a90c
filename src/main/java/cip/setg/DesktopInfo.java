package cip.setg;

/**
 * What a DESKTOP entry shows: the property holding the chosen background, the name of the
 * desktop directory on the TFTP server (Desktops/&lt;content&gt;/List.xml) and whether the
 * navigation keys only move through the list (true) or also leave it.
 */
final class DesktopInfo
{
	final String name;
	final String content;
	final boolean keyMap;

	DesktopInfo(String name, String content, boolean keyMap)
	{
		this.name = name;
		this.content = content;
		this.keyMap = keyMap;
	}
}
