package cip.pages;

import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;

/**
 * Application menu data
 */
public final class MenuData
{

   /**
    * The menu components.
    */
   public Sequence entries;

   /**
    * The component's name.
    */
   public final String key;

   /**
    * The constructor.
    * @param menuName the menu name
    */
   public MenuData(String menuName)
   {
      key = menuName;
      // Starts empty. MenuItemComponent expects every entry to be a DelegatingWidget.
      entries = new DoublyLinkedList();
   }

}
