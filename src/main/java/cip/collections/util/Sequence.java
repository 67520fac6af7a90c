package cip.collections.util;

// Base interface for "sequence" containers, i.e. containers of
// object-elements that have a position in the sequence.
//
public interface Sequence extends Container {
	/**
	 *  Adds an object to the tail of the list. This object becomes the last one on the list.
	 *
	 * @param  newVal  Object to be added to the list.
	 * @exception  ContainerException       uses alternate storage mechanism that prevents positional linking between internal elements.
	 * @exception  ClassCastException       The class of the specified element prevents it from being added to this container.
	 * @exception  IllegalArgumentException  Some other aspect of the specified element prevents it from being added to this container.
	 */
	public void addLast( Object newVal) throws IllegalArgumentException, ClassCastException, ContainerException;

	/**
	 *  Adds an object to the head of the list. This object becomes the first one on the list.
	 *
	 * @param  newVal  Object to be added to the list
	 */
	public void addFirst( Object newVal);

	/**
	 *  Returns object at the head of the list (first position in the list).
	 *
	 * @return  Object at head position of the list
	 */
	public Object getFirst();

	/**
	 *  Returns object at the tail of the list (last position in the list).
	 *
	 * @return  Object at tail position of the list
	 */
	public Object getLast();

	/**
	 *  Returns the specified element in the sequence.
	 *
	 * @param  index                        index of element to be returned, where index == 0 corresponds to first element in list; size()-1 corresponds to last object on list
	 * @exception  IndexOutOfBoundsException if index not in range [0,size-1].
	 * @return  Object at the specified position in the list
	 */
	public Object get( int index) throws IndexOutOfBoundsException;

	/**
	 *  Returns index position of first item which matches the value of the specified object.
	 *
	 * @param  value  Object to be searched for in this Container
	 * @return  int position in the list of the first matching instance of the specified object, or -1 if no match
	 */
	public int indexOf( Object value);

	/**
	 *  Returns a cursor object for this Container.
	 *
	 * @return  Cursor Cursor used to traverse through and access the list elements
	 */
	public Cursor iterator();

	/**
	 *  Removes the first object in the list, that is equal (uses equals method) to the passed Object.
	 *
	 * @param  value  The value to be removed
	 * @return  <code>true</code> if the value was removed successfully; <code>false</code> if the value wasn't in the Container.
	 */
	public boolean remove( Object value);

	/**
	 *  Removes the first object in the list.
	 */
	public void removeFirst();

	/**
	 *  Removes the last object in the list.
	 */
	public void removeLast();
}
