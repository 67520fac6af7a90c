package cip.collections.util;

// Tag type used to select package-visible constructors.
interface ConstructorTag{}
