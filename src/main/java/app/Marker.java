package app;

/**
 * Marker interface.
 */
interface Marker {}
