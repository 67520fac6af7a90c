package app.comp;

import app.Feature;

/**
 * An item together with its index.
 */
public class Slot2
{
  /**
   * The item.
   */
  public final Feature item;

  /**
   * The index of the item.
   */
  public final int index;

//------------------------------------------------------------------------------
  /**
   * @param item The item.
   * @param index The index of the item.
   */
  public Slot2(Feature item, int index)
  {
    // Both fields are final, so an item and its index stay paired for the object's life.
    this.item = item;
    this.index = index;
  }
}
