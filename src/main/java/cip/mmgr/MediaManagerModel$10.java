/*
 * Brightness listener whose callback body is empty, so every brightness change event delivered
 * here is dropped without effect.
 */
package cip.mmgr;

import app.MediaEvent;

//--------------------------------------------------------------------------------
// Brightness listener; events are ignored
//--------------------------------------------------------------------------------
class MediaManagerModel$10 implements IMediaBrightListener
{
   public void onBrightnessChanged(MediaEvent mediaEvent)
   {
   }
}
