package cip.collections.util;

// Generic "holder" class for objects of arbitrary type.
//
public final class GenericHolder extends r {
}
