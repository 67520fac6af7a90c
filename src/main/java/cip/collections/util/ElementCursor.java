package cip.collections.util;

import java.util.NoSuchElementException;

// An iterator-style "pointer" used to traverse through all objects
// in a Container.
//
public interface ElementCursor {
	public boolean hasNext();
	public Object next() throws NoSuchElementException;
	/**
	 * Both exceptions are unchecked, so callers need not catch them.
	 */
	public void remove() throws IllegalStateException, ContainerException;
}
