/*
 * Holds a vector and the zero-based index of a one-based position, and returns the element there
 * as a DrawableItem, or null.
 */
package cip.callui;

import app.comp.DrawableItem;

import java.util.Vector;

final class ElementIterator {
	private final int index;

	private final Vector elements;

	private ElementIterator(int position, Vector elements) {
		this.index = position - 1;
		this.elements = elements;
	}

	private DrawableItem getElement() {
		Object o = this.elements.elementAt(this.index);
		if (o != null)
			return (DrawableItem)o;
		return null;
	}
}
