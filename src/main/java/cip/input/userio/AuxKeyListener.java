package cip.input.userio;

import app.sys.SysListener;

/**
 * Told of the audio keys (kind 4): codes 1 to 5 are speaker, mute, headset, volume up and volume
 * down.
 */
public interface AuxKeyListener extends SysListener {
   void onFirstAuxKey(KeyAction action);

   void onSecondAuxKey(KeyAction action);

   void onThirdAuxKey(KeyAction action);

   void onFourthAuxKey(KeyAction action);

   void onFifthAuxKey(KeyAction action);
}
