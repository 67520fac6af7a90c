package cip.pages;

/**
  * Provides basic menu item info
  */

public interface MenuItemInfo extends TextSource
{
/**
   * retrieves feature catagory
   */
   String getCaption();

/**
   * retrieves message string
   */
   String getKey();


/**
   * retrieves the feature enable state
   */
   boolean isEnabled();

}
