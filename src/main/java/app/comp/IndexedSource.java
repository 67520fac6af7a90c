/*
 * Combines Provider and Producer, whose shared produce method merges, with an index accessor.
 */
package app.comp;

public interface IndexedSource
	extends Provider, Producer
{
	int getIndex();

}
