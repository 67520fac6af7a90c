/*
 * Reacts to changes of chosen device properties on behalf of the owning model. propertyChanged
 * compares the property name against a fixed set of keys. The first match runs its action and
 * returns; unknown names are ignored, and so are additions and removals. Depending on the key, an
 * action logs and calls a model accessor, sends a model event, sets the native ring path or passes
 * a restriction flag to the model.
 */
package cip.mmgr;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

//-------------------------------------------------------------------
//  Property Listener; used to detect when certain properties change
//-------------------------------------------------------------------
class MediaManagerModel$8 implements IPropertyListener
{
   MediaManagerModel$8(MediaManagerModel owner)
   {
      model = owner;
   }

   @Override
public void propertyAdded(Property property)
   {
   }

   @Override
public void propertyChanged(Property property)
   {
      String property_name = property.getName();
      if(property_name.equals("device.settings.mediamanager"))
      {
         MediaManagerModel.trace.info(property_name + " Changed");
         MediaManagerModel._access$48(model);
         return;
      }
      if(property_name.equals("device.localization.tones"))
      {
         MediaManagerModel.trace.info(property_name + " Changed");
         MediaManagerModel._access$49(model);
         return;
      }
      // Either rings key triggers the same accessor, and neither is logged.
      if(property_name.equals("device.settings.rings.lines") || property_name.equals("device.settings.rings.info"))
      {
         MediaManagerModel._access$50(model);
         return;
      }
      if(property_name.equals("device.settings.mediamanager.audiopath.speaker"))
      {
         MediaManagerModel._access$1(model).notifyEvent(28);
         return;
      }
      if(property_name.equals("device.settings.mediamanager.audiopath.mic"))
      {
         MediaManagerModel._access$1(model).notifyEvent(29);
         return;
      }
      if(property_name.equals("device.settings.mediamanager.audiopath.ringer"))
      {
         // Map the ringer path property value onto the native ring path
         int ringerPath = ((IntegerProperty)property).getValue();
         // The ring path is set only when this model check passes. A property value of 1 selects
         // native path 0, 3 selects path 1, and any other value leaves the path unchanged.
         if(MediaManagerModel._access$51(model))
         {
            if (ringerPath == 1)
               MediaTermination.setRingPath(0);
            else if (ringerPath == 3)
               MediaTermination.setRingPath(1);
         }
         return;
      }
      if (property_name.equals("device.settings.config.vendorconfig.settingsrestriction"))
      {
         // Any non-zero value passes true, not only 1. For example 2 passes true and 0 passes
         // false; a non-integer property would throw ClassCastException.
         if (((IntegerProperty)property).getValue() == 0)
         {
            MediaManagerModel._access$52(model, false);
         }
         else
         {
            MediaManagerModel._access$52(model, true);
         }

         return;      
      }
   }

   @Override
public void propertyRemoved(Property property)
   {
   }

   /**
    * Owning model, kept so each handler can call its accessors.
    */
   private final MediaManagerModel model;
}
