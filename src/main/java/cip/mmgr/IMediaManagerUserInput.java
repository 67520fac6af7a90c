package cip.mmgr;

import app.KeyPressEvent;
import app.sys.SysListener;
import app.sys.WaitInterruptedException;

/**
 * The media manager's keypad tones; published by the media manager under this class.
 */
public interface IMediaManagerUserInput extends SysListener
{
   /**
    * Starts the tone of a keypad key, played in the given direction.
    */
   public void startTone(KeyPressEvent key, ToneDirection direction)
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Stops the keypad tone playing, if any.
    */
   public void stopTone()
      throws MediaManagerException, WaitInterruptedException;

   /**
    * Plays the key's tone for ms milliseconds.
    */
   public void playTone(KeyPressEvent key, ToneDirection direction, int ms)
      throws MediaManagerException, WaitInterruptedException;
}
