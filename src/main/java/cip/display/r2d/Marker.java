/*
 * Declares no members; since it is package-private, only types in this package can implement it.
 */
package cip.display.r2d;

interface Marker
{
}
