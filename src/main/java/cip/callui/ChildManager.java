package cip.callui;

import app.ContentEntry;
import app.Feature;
import app.FeatureRef;
import app.KeyPressEvent;
import app.comp.ComponentView;
import app.comp.CompositeComponent;
import app.comp.IndexedSource;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import com.bravavex.hmvc.Event;

/**
 * The callbacks a presenter hands to its page, view and controller: they reach the application
 * that hosts them through it. ComponentBase implements it.
 */
public interface ChildManager
{
	void addContent(ContentEntry c);

	ContentEntry findContent(String name);

	/**
	 * Sets the features the application window shows.
	 */
	void setActiveItems(Feature[] items);

	void attachListener(ComponentView listener);

	void detachListener(ComponentView listener);

	/**
	 * Sends the event to the named component.
	 */
	void routeEvent(Event event, String key, CompositeComponent sender);

	/**
	 * Sends the event back to the sender, through the application's queue.
	 */
	void routeEvent(Event event, CompositeComponent sender);

	/**
	 * The source of the application's resources.
	 */
	IndexedSource getSource();

	int getAppId();

	Proxy createSink(MessageFamily family, MessageSink2 sink);

	void releaseSink(Proxy proxy);

	void addKeyCommand(String command, int delay, int key);

	void addKeyCommandSimple(String command, int key);

	void addKeyCommandWithDelay(String command, int delay, int key);

	void removeKeyCommand(int key);

	boolean isForeground();

	void focus();

	void requestFocus(int cmdType);

	void setRunning(boolean active);

	void enable();

	void setVisible(boolean isVisible);

	void setKeyOverride(boolean override);

	boolean isPartialShift();

	void shutdown();

	void deactivate();

	MessageRouter getRouter();

	Feature findFeature(FeatureRef ref);

	Feature findFeature(KeyPressEvent message);
}
