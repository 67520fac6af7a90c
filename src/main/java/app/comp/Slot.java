/*
 * Immutable record of an index, an array of child features, and a menu listener context.
 */
package app.comp;

import app.Feature;
import app.MenuListener;

class Slot {

	public final int index;
	public final Feature[] children;
	public final MenuListener context;

	public Slot(int index, Feature[] children, MenuListener context) {
		this.children = children;
		this.index = index;
		this.context = context;
	}
}
