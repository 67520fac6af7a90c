package cip.pages;

/**
 * Menu data together with the soft key positions of its OPEN and CLOSE features, as a menu
 * factory receives it for a menu entry.
 */
public final class MenuDataWrapper
{

   /**
    * The menu data.
    */
   public final MenuData data;

   /**
    * The soft key position of the OPEN feature.
    */
   public final int mode;

   /**
    * The soft key position of the CLOSE feature.
    */
   public final int factory;

   public MenuDataWrapper(MenuData data, int mode, int factory)
   {
      this.data = data;
      this.mode = mode;
      this.factory = factory;
   }

}
