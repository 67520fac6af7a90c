/*
 * Camera listener whose only callback is empty, so camera change events are received and then
 * silently dropped.
 */
package cip.mmgr;

import app.MediaEvent;

//--------------------------------------------------------------------------------
// Camera listener; events are ignored
//--------------------------------------------------------------------------------
class MediaManagerModel$9 implements IMediaCameraListener
{
   public void onCameraChanged(MediaEvent mediaEvent)
   {
   }
}
