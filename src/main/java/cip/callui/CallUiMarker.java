/*
 * An empty interface that declares no methods or constants.
 */
package cip.callui;

interface CallUiMarker {

}
