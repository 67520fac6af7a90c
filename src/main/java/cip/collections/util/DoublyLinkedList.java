package cip.collections.util;

// Doubly-linked list implementation of Sequence. The elements form a cycle
// of Nodes around a head Node that holds no value.
//
public final class DoublyLinkedList implements Sequence {
	/**
	 * head is a sentinel that holds no element. The first element is head's next, the last is
	 * head's prev, and an empty list is head linked to itself.
	 */
	private Node head;
	/**
	 * Changed only by Node through incrementSize and decrementSize, and reset by the constructor
	 * and clear().
	 */
	private int size;

	/**
	 *  Default constructor that creates an empty list.
	 */
	public DoublyLinkedList() {
		// With a null tag this picks the Node constructor that links the node to itself, giving an
		// empty cycle.
		head = new Node( this, null);
		this.size = 0;
	}

	/**
	 *  Adds an object to the head of the DoublyLinkedList. This object becomes the first one on the list.
	 *
	 * @param  newValue  Object to be added to the DoublyLinkedList
	 */
	public void addFirst( Object newValue) {
		// The list's size grows inside Node.linkAfter, not here.
		Node.linkAfter( head, new Node( this, newValue, null));
	}

	/**
	 *  Adds an object to the tail of the DoublyLinkedList. This object becomes the last one on the list.
	 *
	 * @param  newValue  Object to be added to the DoublyLinkedList
	 */
	public void addLast( Object newValue) throws IllegalArgumentException, ClassCastException, ContainerException {
		Node.linkBefore( head, new Node( this, newValue, null));
	}

	/**
	 *  Returns item at the specified position in the list.
	 *
	 * @param  index                        position in list of object to be returned
	 * @exception  IndexOutOfBoundsException if index < 0 or >= size
	 * @return  Object object at that position in the linked list
	 */
	public Object get( int index) throws IndexOutOfBoundsException {
		if(( index < 0) || ( index >= size))
			throw new IndexOutOfBoundsException();

		// Walks forward index hops from the first element; index 2 takes two hops.
		int startIndex = index;
		Node currNode = Node.getNext( head);

		while( startIndex-- != 0)
			currNode = Node.getNext( currNode);

		return Node.getValue( currNode);
	}

	/**
	 *  Returns index position of first item which matches the value of the specified object.
	 *
	 * @param  value  Object to be searched for in the linked list
	 * @return  int position in the linked list of the first matching instance of the specified object, or -1 if no match
	 */
	public int indexOf( Object value) {
		Node currNode = Node.getNext( head);
		int index = 0;

		while( currNode != head)
		{
			// Equality is tested with the stored element's equals, whereas remove(Object) calls
			// equals on the argument.
			if( Node.getValue( currNode) == null ? value == null : Node.getValue( currNode).equals( value))
				return index;
			else
			{
				currNode = Node.getNext( currNode);
				index++;
			}
		}

		return -1;
	}

	/**
	 *  Removes the first object in the DoublyLinkedList that is equal (uses equals method) to the passed Object.
	 *
	 * @param  value  The value to be removed
	 * @return  <code>true</code> if the value was removed successfully; <code>false</code> if the value wasn't in the list.
	 */
	public boolean remove( Object value) {
		Node currNode = Node.getNext( head);

		while( currNode != head)
		{
			// value must not be null, since equals is called on it.
			if ( value.equals(Node.getValue( currNode)))
			{
				// Unlinking decrements size; clearing afterwards drops the node's value and links.
				Node.unlinkNode( currNode);
				Node.clearNode( currNode);
				return true;
			}
			else
				currNode = Node.getNext( currNode);
		}

		return false;
	}

	/**
	 *  Returns head (i.e. first element) of the list.
	 *
	 * @return  Object at head (first position) of the list
	 */
	public Object getFirst() {
		// On an empty list this returns the head's value, which is null.
		return Node.getValue( Node.getNext( head));
	}

	/**
	 *  Returns tail (i.e. last element) of the list.
	 *
	 * @return  Object at tail (last position) of the list
	 */
	public Object getLast() {
		return Node.getValue( Node.getPrev( head));
	}

	/**
	 *  Removes the first object in the list (for empty lists, this does nothing).
	 */
	public void removeFirst() {
		// The guard keeps head itself from being unlinked when the list is empty.
		if(size > 0)
		{
			Node removeNode = Node.getNext( head);

			Node.unlinkNode( removeNode);
			Node.clearNode( removeNode);
		}
	}

	/**
	 *  Removes the last object in the list (for empty lists, this does nothing).
	 */
	public void removeLast() {
		if (size > 0)
		{
			Node removeNode = Node.getPrev( head);

			Node.unlinkNode( removeNode);
			Node.clearNode( removeNode);
		}
	}

	/**
	 *  Returns size (i.e. number of items) of this DoublyLinkedList.
	 *
	 * @return  int size of the DoublyLinkedList
	 */
	public int size() {
		return size;
	}

	/**
	 *  Removes all elements in list.
	 */
	public void clear() {
		Node currNode = Node.getNext( head);

		while( currNode != head)
		{
			Node removeNode = currNode;
			currNode = Node.getNext( currNode);
			Node.clearNode( removeNode );
		}

		// clearNode does not touch size, so the count is reset here, and a fresh self-linked head
		// replaces the old one.
		head = new Node( this, null);
		this.size = 0;
	}

	/**
	 *  Returns array containing objects on the list, with first element in array corresponding to first position on the list, etc.
	 *
	 * @return  Object[] array of objects on this list
	 */
	public Object[] toArray() {
		Object[] array = new Object[ size];
		Node currNode = Node.getNext( head);

		// Walks exactly size nodes, so every slot of the array is filled.
		for( int i = 0; i < size; i++)
		{
			array[i] = Node.getValue( currNode);
			currNode = Node.getNext( currNode);
		}

		return array;
	}

	/**
	 *  Returns a DoublyLinkedListIterator for this DoublyLinkedList.
	 *
	 * @return  Cursor Cursor (Iterator) object for iterating through the list
	 */
	public Cursor iterator() {
		return createIterator();
	}

	private DoublyLinkedListIterator createIterator() {
		return new DoublyLinkedListIterator( this, null);
	}

	/**
	 *  Increments the internal size value.
	 */
	static int incrementSize( DoublyLinkedList list) {
		return ++(list.size);
	}

	/**
	 *  Decrements the internal size value.
	 */
	static int decrementSize( DoublyLinkedList list) {
		return --(list.size);
	}

	/**
	 *  Returns head of list.
	 *
	 * @return  Node head of the list
	 */
	static Node getHead( DoublyLinkedList list) {
		// Iterators compare against this node to detect the ends of the list.
		return list.head;
	}
}
