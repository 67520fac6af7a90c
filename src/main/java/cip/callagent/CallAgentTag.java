/*
 * Marker type with no methods; CallLine.getTags returns unfocused calls as it.
 */
package cip.callagent;

public interface CallAgentTag
{
}
