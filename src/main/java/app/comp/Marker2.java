/*
 * Package-private interface that declares no members.
 */
package app.comp;

interface Marker2{
}
