/*
 * Immutable holder of an object paired with an Integer index.
 */
package app.comp;

public class Pair {
	
	public Pair(Object item, Integer index) {
		this.first = item;
		this.second = index;
	}
	
	public final Object first;
	public final Integer second;

}
