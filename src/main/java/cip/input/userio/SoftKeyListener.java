package cip.input.userio;

import app.sys.SysListener;

/**
 * Told of the soft keys (kind 6): codes 1 to 5 from the left.
 */
public interface SoftKeyListener extends SysListener {
   void onFirstSoftKey(KeyAction action);

   void onSecondSoftKey(KeyAction action);

   void onThirdSoftKey(KeyAction action);

   void onFourthSoftKey(KeyAction action);

   void onFifthSoftKey(KeyAction action);
}
