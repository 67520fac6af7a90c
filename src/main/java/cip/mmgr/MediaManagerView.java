package cip.mmgr;

import app.comp.AbstractComponent;
import app.comp.ComponentListener;

/**
 * View of the media manager component.
 *
 */
public class MediaManagerView extends AbstractComponent
{
   /**
    * Create a MediaManagerView.
    * @param listener   ComponentListener for this Component.
    */
   public MediaManagerView(ComponentListener listener)
   {
      super(listener);
   }

   /**
    * Both lifecycle hooks are empty, so this component builds and lays out nothing of its own.
    */
   @Override
   protected void onInitialize()
   {

   }

   protected void onLayout()
   {

   }
}
