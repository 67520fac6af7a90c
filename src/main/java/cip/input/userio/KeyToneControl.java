package cip.input.userio;

import app.sys.SysListener;

/**
 * Switches keypad tones on and off; published by InputManager under this class.
 */
public interface KeyToneControl extends SysListener {
   void lampOn();

   void lampOff();
}
