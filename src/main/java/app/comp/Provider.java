/*
 * Declares three object accessors, one of them shared with Producer.
 */
package app.comp;

public interface Provider {

	Object fetchFirst();
	
	Object produce();
	
	Object fetchThird();
}
