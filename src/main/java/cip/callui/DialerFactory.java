package cip.callui;

import app.comp.ComponentFactory;
import app.comp.CompositeComponent;
import app.comp.DrawParams;
import app.comp.Presenter;
import cip.callagent.SpeedDialProperty;
import cip.props.Property;
import cip.props.PropertyException;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.EventDispatcher;

/**
 * Builds the dialer on the stack it is shown on, opened with the digits keyed so far. Its
 * abbreviated dial (3145746) presses the speed dial whose index was typed and leaves the dialer;
 * with no such speed dial the dialer stays.
 */
public final class DialerFactory extends ComponentFactory
{
	public Presenter create(Object typed, String name, ChildManager parent, DrawParams params)
	{
		final DialerScreen dialer = new DialerScreen(parent, (String) typed);
		((CompositeComponent) dialer.getController()).addRoute(3145746, new EventDispatcher()
		{
			public void handleEvent(Event e)
			{
				try
				{
					((SpeedDialProperty) Property.getProperty(SpeedDialProperty.createPropertyName(
						Integer.parseInt((String) e.getData())))).getSpeedDialFeature().onPress();
					((DialerView) dialer.getPageHandler()).dismiss();
				}
				catch (NumberFormatException ex)
				{
					// not an index: the dialer stays
				}
				catch (PropertyException ex)
				{
					// no speed dial of that index: the dialer stays
				}
			}
		});
		return dialer;
	}
}
