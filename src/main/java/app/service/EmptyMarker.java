/*
 * An empty interface that declares no methods or constants.
 */
package app.service;

interface EmptyMarker {
}
