/*
 * Immutable pair of a menu's local entries and a service URI, which MenuType unpacks into
 * MenuScreen.
 */
package ui.dir;

import cip.pages.MenuData;
import app.service.ServiceUri2;

public class DirectoryContext
    {
    public final MenuData feature;
    public final ServiceUri2 service;

    public DirectoryContext(MenuData feature, ServiceUri2 service)
	{
	this.feature = feature;
	this.service = service;
	}
    }
