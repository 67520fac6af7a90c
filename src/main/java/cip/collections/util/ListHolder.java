package cip.collections.util;

// Auxiliary class to build a List in steps, and allow the List being
// built to be overwritten or taken.
//
public class ListHolder extends r {
	public ListHolder() {
		setValue( new DoublyLinkedList());
	}
	
	// Adds to tail of list.
	//
	public void push( Object newElem) {
		// Adding to the list does not go through setValue, so the change is flagged explicitly.
		getList().addLast( newElem);
		markChanged();
	}

	public void setList( Sequence newList) {
		setValue( newList);
		// setValue keeps the old value when it equals newList; markChanged flags the holder either
		// way.
		markChanged();
	}
	
	public Sequence takeList() {
		// Consuming clears the changed flag but leaves the list stored.
		return (Sequence)consumeValue();
	}

	public Sequence getList() {
		return (Sequence)getValue();
	}
}
