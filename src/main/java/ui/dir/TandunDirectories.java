/*
 * BaseDirectories subclass whose populate, load and unloadDirectories hooks are all empty.
 */
package ui.dir;

import cip.pages.MenuData;

public class TandunDirectories extends BaseDirectories
    {
    void populate(MenuData mmData)
	{  
	}

    void load()
	{  
	}

void unloadDirectories()
{
}
}
