/*
 * Ringer listener with an empty completion callback; the constructor discards its owner.
 */
package cip.mmgr;

class MediaManagerModel$7 implements IMediaRingerRequestListener
{
   MediaManagerModel$7(MediaManagerModel owner)
   {
   }

   @Override
public void onRingerCompleted(MediaRingerRequest source)
   {
   }
}
