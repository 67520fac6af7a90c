package cip.collections.util;

// Marker interface.
//
public interface MarshallableObject {}
