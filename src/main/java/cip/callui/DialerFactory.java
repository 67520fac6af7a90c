package cip.callui;

import app.comp.ComponentFactory;
import app.comp.DrawParams;
import app.comp.Presenter;

/**
 * Builds the dialer on the stack it is shown on, opened with the digits keyed so far.
 */
public final class DialerFactory extends ComponentFactory
{
	public Presenter create(Object typed, String name, ChildManager parent, DrawParams params)
	{
		return new DialerScreen(parent, (String) typed);
	}
}
