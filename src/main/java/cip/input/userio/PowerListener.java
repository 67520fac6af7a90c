package cip.input.userio;

import app.sys.SysListener;

/**
 * Told of the hook switch (kind 7): code 6 is on hook, code 7 off hook.
 */
public interface PowerListener extends SysListener {
   void onPowerUp();

   void onPowerDown();
}
