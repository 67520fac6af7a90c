package cip.collections.util;

import java.util.NoSuchElementException;

/**
 * An object that allows for the iteration of a thread-safe group of objects.
 */
public interface Cursor extends ElementCursor {

  /** Returns 'true' if there are more objects to be returned. */
  public boolean hasMore();

  /** Returns the next object; only call after hasMore() returns
    * true.*/
  public Object next2() throws NoSuchElementException;

  /** Inserts an item at the 'current' cursor location. */
  public void add(Object o);

  /** Inserts an item at the beginning of the list of items, or
    * at the end, if there are no items. */
  public void insertItem(Object o);

  /** Moves forward one item; returns false when there was none. */
  public boolean advance();

  /** Returns the item the cursor last moved over, or null. */
  public Object current();

  /** Removes all items. */
  public void clear();
}
