/*
 * Package-private marker interface that declares no methods or constants.
 */
package cip.callui;

interface CallStateListener {
}
