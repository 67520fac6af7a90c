/*
 * Declares an empty interface; implementing it adds only the type and no methods.
 */
package cip.sccp;

interface SccpMarker {
}
