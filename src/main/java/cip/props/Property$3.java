/*
 * Timer callback that commits its property each time the timer fires. Once the timer stops
 * running, or when it is canceled, it clears the property's commit timer and unsubscribes the
 * property's commit timer listener from the timer registry.
 */
package cip.props;

import app.sys.Timer;
import app.sys.TimerProvider;

class Property$3 implements TimerProvider
{
  private final Property property;

  Property$3(Property owner)
  {
    this.property = owner;
  }

  public void timerFired(Timer source)
  {
    property.commit();         
    if(!source.isRunning())
    {
      Property.setCommitTimer(property, null);
      Property.getTimerRegistry(property).unsubscribe(Property.getCommitTimerListener(property));
    }
  }

  public void timerCanceled(Timer source)
  {
    Property.setCommitTimer(property, null);
    Property.getTimerRegistry(property).unsubscribe(Property.getCommitTimerListener(property));
  }
} /* Property$3 */
