package cip.mmgr;

import app.FeatureListener2;
import app.sys.Resource;

/**
 * MediaResource class used to expose Media Resources.
 */
public class MediaResource extends Resource
{
   /** Speaker resource name. */
   public static final String SPEAKER_RESOURCE_NAME = "speaker";

   /** Mute resource name. */
   public static final String MUTE_RESOURCE_NAME = "mute";

   /** Headset resource name. */
   public static final String HEADSET_RESOURCE_NAME = "headset";

   /** Volume Up resource name. */
   public static final String VOLUME_UP_RESOURCE_NAME = "volumeup";

   /** Volume Down resource name. */
   public static final String VOLUME_DOWN_RESOURCE_NAME = "volumedown";

   /** On Hook Switch resource name. */
   public static final String ON_HOOK_SWITCH_RESOURCE_NAME = "onhookswitch";

   /** Off Hook Switch resource name. */
   public static final String OFF_HOOK_SWITCH_RESOURCE_NAME = "offhookswitch";

   /**
    * Keeps the id from construction; setHelpId does not change it, so restoreHelpId can always
    * return to it.
    */
   private int        helpId;
   private MediaManager manager;

   /**
    * Create a MediaResource object.
    * @param name        name of the feature.
    * @param value       flag passed on to the base Resource.
    * @param owner       MediaManager that owns this resource.
    * @param help        id of the "help" context in the app.
    */
   public MediaResource(String name, boolean value, MediaManager owner, int help)
   {
      super(name, value);
      manager = owner;
      helpId  = help;
   }

   /**
    * Subscribe to receive data updates for this resource.
    * @param listener  listener to receive the data.
    */
   public void subscribe(FeatureListener2 listener)
   {
      // Always subscribes with the construction-time help id, even after setHelpId was called.
      this.manager.subscribe(listener, this, this.helpId);
   }

   /**
    * Unsubcribe from receiving data updates for this resource.
    */
   public void unsubscribe()
   {
      this.manager.unsubscribe(this);
   }

   /**
    * Set a help context for this resource.
    * @param help    id of the "help" context in the app.
    */
   public void setHelpId(int help)
   {
      // The new id is held only by the manager; this object's helpId stays unchanged.
      this.manager.setHelpId(this, help);
   }

   /**
    * Restore the help context for this resource to the value at "Create".
    */
   public void restoreHelpId()
   {
      this.manager.setHelpId(this, this.helpId);
   }
}
