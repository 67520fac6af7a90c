package app.comp;

import app.KeyPressEvent;
import cip.collections.util.Condition;

/**
 * Operations a component handler offers to its host.
 */
public interface ComponentHandler
{
   /**
    * Sets the screen listener.
    */
   void setLayout(ScreenListener2 adapter);

   /**
    * Enables or disables the component.
    */
   void setEnabled(boolean vbe);

   /**
    * Enables or disables the component subject to the given condition.
    */
   boolean setEnabled(boolean vbe, Condition c);

   /**
    * Sets visibility of the component.
    */
   void setVisible(boolean vbe);

   /**
    * Attaches subject to the given condition.
    */
   boolean attach(Condition c);
   
   /**
    * Resets the component.
    */
   void reset();

   /**
    * Sets visibility subject to the given condition.
    */
   boolean setVisible(boolean vbe, Condition c);

   /**
    * Sets activation state subject to the given condition.
    */
   boolean setActive(boolean vba, Condition c);

   /**
    * Handles a message.
    */
   void handleMessage(KeyPressEvent evt);

   /**
    * Handles a request.
    */
   void handleRequest(KeyPressEvent evt);

   /**
    * Handles a notice.
    */
   void handleNotice(KeyPressEvent evt);

   /**
    * Sets the modified flag.
    */
   void setModified(boolean state);

   /**
    * Detaches subject to the given condition.
    */
   boolean detach(Condition c);
   
   /**
    * Closes the component.
    */
   void close();

   /**
    * Opens the component.
    */
   void open();

   /**
    * Sets the name.
    */
   void setName(String name);

   /**
    * Sets the data.
    */
   void setData(DrawableItem data);

   /**
    * Sets the action.
    */
   void setAction(ScreenComponent action);
   
   /**
    * Clears the component data.
    */
   void clear();

   /**
    * Saves the component data.
    */
   void save();
   
   /**
    * Commits the component data.
    */
   void commit();

   /**
    * Returns the data.
    */
   DrawableItem getData();

   /**
    * Returns the action.
    */
   ScreenComponent getAction();
   
   /**
    * Returns the label text.
    */
   String getLabel();
}
