/*
 * Declares dispatch of a message with a resource to release, or of a resource alone.
 */
package app.sys;

public interface ResourceSink {
	public void dispatch(app.Message msg, Resource release);
	public void dispatchResource(Resource r);
}
