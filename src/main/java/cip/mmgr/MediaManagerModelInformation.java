/*
 * Read-only view extending HasState that exposes seven Feature descriptors: headset, speaker, mic,
 * ringer, camera, volume and mute.
 */
package cip.mmgr;

import app.Feature;
import app.comp.HasState;

interface MediaManagerModelInformation extends HasState
{
   public abstract Feature getHeadsetInfo();
   public abstract Feature getSpeakerInfo();
   public abstract Feature getMicInfo();
   public abstract Feature getRingerInfo();
   public abstract Feature getCameraInfo();
   public abstract Feature getVolumeInfo();
   public abstract Feature getMuteInfo();
}
