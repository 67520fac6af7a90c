package cip.pages;

/**
 * Empty marker interface.
 */
interface Hook {
}
