/*
 * BaseDirectories subclass whose populate, load and unloadDirectories hooks do nothing.
 */
package ui.dir;

import cip.pages.MenuData;

public class CommDirectories extends BaseDirectories
    {
    void populate(MenuData mmData)
	{}

    void load()
	{}

    void unloadDirectories()
	{}
    }
