/*
 * Declares one callback per navigation key, so a listener learns which key was used by which
 * method is called; only the KeyAction is passed.
 */
package cip.input.userio;

import app.sys.SysListener;

/**
 * Told of navigation keys (kind 2): codes 1 to 8 in order.
 */
public interface NavigationListener extends SysListener {
   void onFirstNavigationKey(KeyAction action);

   void onSecondNavigationKey(KeyAction action);

   void onThirdNavigationKey(KeyAction action);

   void onFourthNavigationKey(KeyAction action);

   void onFifthNavigationKey(KeyAction action);

   void onSixthNavigationKey(KeyAction action);

   void onSeventhNavigationKey(KeyAction action);

   void onEighthNavigationKey(KeyAction action);
}
