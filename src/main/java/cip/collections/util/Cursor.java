package cip.collections.util;

import java.util.NoSuchElementException;

/**
 * An object that allows for the iteration of a thread-safe group of objects.
 */
public interface Cursor extends ElementCursor {

  /** Returns 'true' if there is an object before the cursor. */
  public boolean hasPrevious();

  /** Steps back and returns the object before the cursor; only call after hasPrevious()
    * returns true.*/
  public Object previous() throws NoSuchElementException;

  /** Inserts an item at the 'current' cursor location. */
  public void add(Object o);

  /** Inserts an item at the beginning of the list of items, or
    * at the end, if there are no items. */
  public void insertItem(Object o);

  /** Moves forward one item; returns false when there was none. */
  public boolean advance();

  /** Returns the item the cursor last moved over, or null. */
  public Object current();

  /** Moves the cursor back to the beginning of the items. */
  public void rewind();
}
