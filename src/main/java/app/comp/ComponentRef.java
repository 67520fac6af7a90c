package app.comp;

import com.bravavex.hmvc.Event;

/**
 * Holds a reference to an Event.
 */
final class ComponentRef
{
//------------------------------------------------------------------------------
  /**
   * The recorded Event.
   */
  final Event frame;

//------------------------------------------------------------------------------
  /**
   * @param frame The Event to record.
   */
  ComponentRef(Event frame)
  {
    // The Event is fixed at construction; the field is final and never reassigned.
    this.frame = frame;
  }
}
