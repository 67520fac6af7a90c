/*
 * Abstracts one state's transition rows: event, next state, function.
 */
package cip.sccp;

abstract class StateTable {
	public abstract int rowCount();
	public abstract int[] row(int r);
}
