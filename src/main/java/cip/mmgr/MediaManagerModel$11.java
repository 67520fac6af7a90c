/*
 * Zoom listener with an empty callback, so zoom change events reach it and are discarded without
 * touching any state.
 */
package cip.mmgr;

import app.MediaEvent;

//--------------------------------------------------------------------------------
// Zoom listener; events are ignored
//--------------------------------------------------------------------------------
class MediaManagerModel$11 implements IMediaZoomListener
{
   public void onZoomChanged(MediaEvent mediaEvent)
   {
   }
}
