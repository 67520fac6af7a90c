package cip.collections.util;

// Exception thrown if an illegal operation is applied to an
// element or cursor that is part of a Container.
//
public class ContainerException extends RuntimeException {
	/**
	 * It extends RuntimeException, so methods listing it in throws clauses impose no catch on
	 * callers.
	 */
	public ContainerException() { super();}
	public ContainerException( String explanation) { super( explanation);}
}
