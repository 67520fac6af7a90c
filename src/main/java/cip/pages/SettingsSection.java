package cip.pages;

import app.Message;
import app.sys.Resource;
import app.sys.ResourceSink;

/**
 * A named resource section whose items and display are handled by a resource sink.
 */
public class SettingsSection extends Resource
{
   public static final String SETTINGS_PAGE = "settings";
   public static final String INFORMATION_PAGE = "information";
   public static final String MESSAGES_PAGE = "messages";
   public static final String DIRECTORIES_PAGE = "directories";

   public static final String SERVICES_PAGE = "services";

   /**
    * All item and display handling for this section is passed to this sink.
    */
   private ResourceSink handler;


   public SettingsSection(String name, boolean dynamic, ResourceSink handler)
   {
      super(name, dynamic);
      this.handler = handler;
   }

   /**
    * Passes the item to the handler.
    */
   public void dispatchItem(Message item)
   {
      // The section passes itself, so the handler knows which section the item belongs to.
      handler.dispatch(item, this);
   }


   /**
    * Asks the handler to show this section.
    */
   public void show()
   {
      // How the section is shown is left entirely to the handler.
      handler.dispatchResource(this);
   }

}
