package cip.input.userio;

import app.sys.SysListener;

/**
 * Told of keypad keys (kind 1).
 */
public interface KeyPadListener extends SysListener {
   void onKeyPressed(KeyAction action, KeyPadKey key);
}
