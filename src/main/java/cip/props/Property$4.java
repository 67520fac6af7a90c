/*
 * Timer callback that reverts its property each time the timer fires. Once the timer stops
 * running, or when it is canceled, it clears the property's revert timer and unsubscribes the
 * property's revert timer listener from the timer registry.
 */
package cip.props;

import app.sys.Timer;
import app.sys.TimerProvider;

class Property$4 implements TimerProvider
{
  private final Property property;

  Property$4(Property owner)
  {
    this.property = owner;
  }

  public void timerFired(Timer source)
  {
    property.revert();
    if(!source.isRunning())
    {
      Property.setRevertTimer(property, null);
      Property.getTimerRegistry(property).unsubscribe(Property.getRevertTimerListener(property));
    }
  }

  public void timerCanceled(Timer source)
  {
    Property.setRevertTimer(property, null);
    Property.getTimerRegistry(property).unsubscribe(Property.getRevertTimerListener(property));
  }
} /* Property$4 */
