/*
 * Empty marker interface; Tracer holds one in its static hook field.
 */
package cip.trace;

public interface TraceHook
{

}
