package cip.input.userio;

import app.sys.SysListener;

/**
 * Matches keypad key sequences; published by InputManager under this class. A pause of more than
 * two seconds between presses starts every pattern again.
 */
public interface KeyPatternService extends SysListener {
   void addPattern(String pattern, PatternListener listener);

   void removePattern(String pattern, PatternListener listener);

   void setActive(boolean active);

   boolean isActive();
}
