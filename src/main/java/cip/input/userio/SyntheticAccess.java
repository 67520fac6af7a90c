/*
 * Empty interface that serves as an extra constructor parameter type.
 */
package cip.input.userio;

interface SyntheticAccess {
}
