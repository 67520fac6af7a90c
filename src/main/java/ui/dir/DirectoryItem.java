/*
 * CompositeComponent subclass that only passes its button name to the super constructor.
 */
package ui.dir;

import app.comp.CompositeComponent;

public class DirectoryItem extends CompositeComponent
    {
    public DirectoryItem(String buttonName)
	{
	super(buttonName);
	}
    };
