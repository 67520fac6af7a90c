/*
 * Component that reports itself available and valid unconditionally, with empty initialize and
 * release hooks, so it adds no state.
 */
package ui.dir;

import app.comp.AbstractComponent;
import app.comp.ComponentListener;

public final class AlwaysEnabledState extends AbstractComponent
    {
    public AlwaysEnabledState(ComponentListener storeProcessor)
	{
	super(storeProcessor);
	}

    public boolean isAvailable()
	{
	return true;
	}

    public boolean isValid()
	{
	return true;
	}

    protected void onInitialize()
	{
	}

    protected void onRelease()
	{
	}

    }
