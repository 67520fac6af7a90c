package app;

/**
 * Marker interface.
 */
interface Observer {}
