/*
 * Package-private marker interface that declares no members.
 */
package cip.pages;

interface Marker {
}
