package cip.collections.util;

// Node of a DoublyLinkedList. Node is just an encapsulation of 'prev' and
// 'next' Node references plus a generic Object for storing the value
// associated with the Node, and a reference to the owning list.
//
final class Node {
	/**
	 * Inside a list next and prev are never null; unlink and clear set both to null.
	 */
	private Node next;
	private Node prev;
	private Object value;
	private DoublyLinkedList owner;

	/**
	 *  Creates a new Node, with the given value, that is not linked to any other Node.
	 * 
	 * @param newValue - Object
	 */
	private Node( DoublyLinkedList owner, Object newValue) {
		this.owner = owner;
		value = newValue;
	}

	/**
	 *  Creates a new Node that is a member of a "cycle" of size 1. This is this Node's "prev" and "next" values.
	 */
	private Node( DoublyLinkedList owner) {
		// The cast selects the value constructor; without it null would match the more specific
		// ConstructorTag constructor.
		this( owner, (Object)null);
		next = this;
		prev = this;
	}
	
	/**
	 *  Inserts a new Node before this Node in the list. Increments the owner-list size.
	 *
	 * @param  newNode  newNode to be inserted before this Node. Must not be null and must not be this Node.
	 */
	private void insertBefore( Node newNode) {
		// prev must be read here before the last assignment replaces it. With A and C linked,
		// C.insertBefore(B) gives A, B, C.
		prev.next = newNode;
		newNode.prev = prev;
		newNode.next = this;
		prev = newNode;
		// The size counted is that of this node's owner, not newNode's.
		DoublyLinkedList.incrementSize( owner);
	}

	/**
	 *  Inserts a new Node after this Node in the list. Increments the owner-list size.
	 *
	 * @param  newNode  newNode to be inserted after this Node. Must not be null and must not be this Node.
	 */
	private void insertAfter( Node newNode) {
		// next is used before the last assignment replaces it, as in insertBefore.
		next.prev = newNode;
		newNode.prev = this;
		newNode.next = next;
		next = newNode;
		DoublyLinkedList.incrementSize( owner);
	}

	/**
	 *  Removes this Node from the list, linking the Nodes on either side of it to each other, and sets references to next and prev to null. Decrements list size.
	 */
	private void unlink() {
		// Neighbours are joined before this node's links are cleared, since they are read from
		// those links.
		prev.next = next;
		next.prev = prev;
		next = null;
		prev = null;
		DoublyLinkedList.decrementSize( owner);
	}

	/**
	 *  Sets value to null, and sets references to next and prev to null.
	 */
	private void clear() {
		// Does not change the owner's size; a node still in a list must be unlinked first.
		next = null;
		prev = null;
		value = null;
	}
	
	// Package-visible constructor; the tag argument is unused.
	//
	Node( DoublyLinkedList owner, ConstructorTag t) {
		// Callers pass null. The tag only lets other package classes reach a constructor: this one
		// makes a self-linked head, the next one a detached element node.
		this( owner);
	}
	
	// Package-visible constructor; the tag argument is unused.
	//
	Node( DoublyLinkedList owner, Object newValue, ConstructorTag t) {
		this( owner, newValue);
	}
	
	/**
	 *  Inserts a new Node at a position just after the specified Node.
	 */
	static void linkAfter( Node head, Node newNode) {
		head.insertAfter( newNode);
	}
	
	/**
	 *  Inserts a new Node at a position just before the specified Node.
	 */
	static void linkBefore( Node tail, Node newNode) {
		tail.insertBefore( newNode);
	}
	
	/**
	 *  Returns next Node in list after this Node.
	 *
	 * @return  Node next Node after this Node in cycle containing this Node
	 */
	static Node getNext( Node currNode) {
		return currNode.next;
	}
	
	/**
	 *  Returns prev Node in list before this Node.
	 *
	 * @return  Node prev Node before this Node in cycle containing this Node
	 */
	static Node getPrev( Node currNode) {
		return currNode.prev;
	}
	
	// Returns the value of this Node.
	//
	static Object getValue( Node currNode) {
		return currNode.value;
	}
	
	// Removes specified Node from the list.
	//
	static void unlinkNode( Node currNode) {
		currNode.unlink();
	}
	
	// Sets the value and links of specified Node to null.
	//
	static void clearNode( Node currNode) {
		currNode.clear();
	}
}
