package cip.collections.util;

// Base interface for containers.
//
public interface Container {

	/**
	 *  Returns number of items in this Container.
	 *
	 * @return  int number of items in this Container.
	 */
	public int size();

	/**
	 * Returns an array whose elements correspond to references to the
	 * objects in this container. For containers that implement a
	 * positional order of the contained elements, the returned array's
	 * first element should correspond to the element in the container
	 * that would be returned by the container's getFirst() method.
	 */
	public Object[] toArray();
		
	/**
	 * Removes all elements from this container.
	 */
	public void clear();

	/**
	 *  Returns an iterator for this Container.
	 *
	 * @return  ElementCursor object for traversing and retrieving elements from this Container.
	 * @see ElementCursor
	 */
	public ElementCursor iterator();
}
