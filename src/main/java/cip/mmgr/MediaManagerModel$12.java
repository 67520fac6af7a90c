/*
 * Pan listener that accepts pan change events and does nothing with them, since its only callback
 * is empty.
 */
package cip.mmgr;

import app.MediaEvent;

//--------------------------------------------------------------------------------
// Pan listener; events are ignored
//--------------------------------------------------------------------------------
class MediaManagerModel$12 implements IMediaPanListener
{
   public void onPanChanged(MediaEvent mediaEvent)
   {
   }
}
