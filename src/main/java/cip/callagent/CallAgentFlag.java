/*
 * Declares an empty package-private interface with no members.
 */
package cip.callagent;

interface CallAgentFlag
{
}
