package cip.collections.util;

import java.util.NoSuchElementException;

// Cursor implementation: a doubly-linked list iterator designed
// especially for DoublyLinkedLists.
//
final class DoublyLinkedListIterator implements Cursor {
	/**
	 * next is the node next() will return; it equals head when the cursor is past the last
	 * element.
	 */
	private Node next; // next position of this list
	private Node lastReturned; // last element returned by this iterator
	private int index; // index of current position
	private final DoublyLinkedList outer; // reference to the parent list

	/**
	 *  Constructs list iterator;
	 */
	private DoublyLinkedListIterator( DoublyLinkedList outer) {
		this.outer = outer;
		// On an empty list this is head itself, so hasNext() is false at once.
		this.next = Node.getNext( DoublyLinkedList.getHead( outer));
		this.lastReturned = null;
		this.index = 0;
	}

	/**
	 *  Returns true if this Cursor has more elements when traversing the list in the forward direction. (In other words, returns true if next() would return an element rather than throwing an exception.)
	 *
	 * @return  <code>true</code> if this Cursor has more elements when traversing the list in the forward direction.
	 */
	public boolean hasNext() {
		return next != DoublyLinkedList.getHead( outer);
	}

	/**
	 *  Returns true if this Cursor has more elements when traversing the list in the reverse direction. (In other words, returns true if previous() would return an element rather than throwing an exception.)
	 *
	 * @return  <code>true</code> if this Cursor has more elements when traversing the list in the reverse direction.
	 */
	public boolean hasPrevious() {
		// True when a node other than head precedes next; at the start, the node before next is
		// head.
		return Node.getPrev( next) != DoublyLinkedList.getHead( outer);
	}

	/**
	 *  Returns the next Object in the DoublyLinkedList and advances its position.
	 *
	 * @return  Object
	 * @exception  NoSuchElementException if iteration has no more elements.
	 */
	public Object next() {
		if( !hasNext())
			throw new NoSuchElementException( "Attempt to retrieve next value from " +
				"DoublyLinkedList after all values have already been retrieved. " +
				"Verify hasNext method returns true before calling next method.");
		advance();
		return Node.getValue ( lastReturned);
	}

	/**
	 *  Adds the specified element to this list just before the element that would be returned by next().
	 *
	 * @param  value  Object to be added to the list
	 */
	public void add( Object value) {
		// Inserts before next, so at the end of the list the value is appended. Each insert raises
		// outer's size through Node.
		Node.linkBefore( next, new Node( outer, value, null));
		index++;
		// Clearing lastReturned makes remove() throw until next() or previous() is called again.
		lastReturned = null;
	}

	/**
	 *  Inserts the specified element to this list just before the element preceding the element that would be returned by next().
	 *
	 * @param  value  Object to be added to the list
	 */
	public void insertItem( Object value) {
		// One place earlier than add(): with A, B, C and next at B, the value lands before A. When
		// next is the first element, the Node before it is head, so the value goes to the front.
		Node.linkBefore( Node.getPrev( next) == DoublyLinkedList.getHead( outer) ? next : Node.getPrev( next), new Node( outer, value, null));
		index++;
		lastReturned = null;
	}

	/**
	 *  Removes from the list the last element recorded by next() or previous(). This call can only be made once per call to next or previous(). It can be made only if add(Object) has not been called after the last call to next or previous().
	 *
	 * @exception  IllegalStateException  iff neither next() or previous() have been called, or remove() or add(Object) have been called after the last call to next or previous().
	 * @exception  ContainerException       if container uses an alternate storage mechanism that prevents element from being removed from the container.
	 */
	public void remove() throws IllegalStateException, ContainerException {
		if ( lastReturned != null)
		{
			Node.unlinkNode( lastReturned);
			Node.clearNode( lastReturned);

			index--;
			lastReturned = null;
		}
		else
			throw new IllegalStateException();
	}

	/**
	 *  Returns the previous Object in the DoublyLinkedList and decrements its position.
	 *
	 * @return  Object
	 * @exception  NoSuchElementException if iteration has no more previous elements
	 */
	public Object previous() {
		if( !hasPrevious())
			throw new NoSuchElementException( "Attempt to retrieve previous value from head node of " +
				"DoublyLinkedList. Verify hasPrevious method returns true before calling previous method.");
		retreat();
		// After retreat, next is the node before the old next, and its value is returned; a
		// following next() returns the same element again.
		return Node.getValue( lastReturned);
	}

	/**
	 *  Resets cursor position to beginning of list.
	 */
	public void rewind() {
		// Only the position and index are reset; lastReturned is left as it was.
		next = Node.getNext( DoublyLinkedList.getHead( outer));
		index = 0;
	}

	/**
	 *  Moves the cursor one position forward, if hasNext(), and tells whether it moved.
	 */
	public boolean advance() {
		if( hasNext())
		{
			lastReturned = next;
			next = Node.getNext( next);
			index++;
			return true;
		}
		return false;
	}

	/**
	 *  Returns the Object the cursor last moved over, or null.
	 */
	public Object current() {
		return lastReturned != null ? Node.getValue( lastReturned) : null;
	}

	private void retreat() {
		if( hasPrevious())
		{
			next = Node.getPrev( next);
			lastReturned = next;
			index--;
		}
	}
	
	// Package-visible constructor; the tag argument is unused.
	//
	DoublyLinkedListIterator( DoublyLinkedList outer, ConstructorTag t) {
		this( outer);
	}
}
