package cip.collections.util;

/**
 * An element that knows its place among others of its kind: a list kept in order puts it before
 * the first element it comes before.
 */
public interface MarkerInterface {
	boolean comesBefore(MarkerInterface other);
}
