/*
 * Declares a single-method interface through which an object exposes its CallAgentTag array.
 */
package cip.callagent;

public interface CallAgentTags
{	CallAgentTag[] getTags();
}
