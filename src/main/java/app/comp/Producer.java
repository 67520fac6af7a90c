/*
 * Declares a single method that yields an object.
 */
package app.comp;

public interface Producer {

	Object produce();
}
