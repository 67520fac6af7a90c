/*
 * Routes messages of the FeatureListener2 family to the current controller. Start, restart,
 * shutdown and stop run through synchronized methods that share three flags. setRunning records
 * the restart request and activates the application. onEvent, for event 1 or when isReadyToStart
 * allows it, applies the combined running-and-restart flag to a window item. shutdown tears down
 * the controller and refocuses if a start was pending.
 */
package app.comp;

import app.AppWindowItem;
import app.Application;
import app.FeatureListener2;
import app.MenuListener;
import app.sys.MessageFamily;
import app.sys.MessageSink2;
import app.sys.SysMessage;

public abstract class ComponentApplication
	extends Application
{
	private boolean pendingRestart;
	private boolean pendingStart = false;
	private boolean active2 = false;


	protected ComponentBase controller;
	
	private final MessageSink2 familySink = new MessageSink2() {
		
		private final ComponentApplication owner = ComponentApplication.this;
		
		public void sinkMessage(SysMessage message) {
			if ( controller != null ) {
				controller.sinkMessage(message);
				// onSuspend runs only after a controller has received the message. With no
				// controller the message is dropped.
				owner.onSuspend();
			}
		}
	};

	public MessageSink2 getGlobalSink(MessageFamily family) {
		
		if ( family == FeatureListener2.FAMILY )
			return familySink;
		
		return super.getGlobalSink(family);

	}


	protected  synchronized final void requestStart() {
		
		// In the foreground the start is marked pending and event 1 is delivered at once.
		// Otherwise the application only requests focus.
		if ( isForeground() ) {
			pendingStart = true;
			onEvent(getHandle(), 1);
		} else {
			focus();
		}
		
	}


	public synchronized final void setRunning(boolean enable) {

		// active2 is set whatever enable is, so applyStateFlag receives just the enable value
		// until deactivate clears active2.
		active2 = true;
		pendingRestart = enable;

		// Outside the foreground, event 1 is also delivered so the flag is applied immediately.
		if ( isForeground() ) {
			activate();
		} else {
			activate();
			onEvent(getHandle(), 1);
		}
	}

	public final synchronized void enable() {
		setRunning(true);
	}

	protected synchronized final void onEvent(AppWindowItem item, int event) {

		// Event 1 always applies the flag. Any other event does so only when the subclass reports
		// it is ready; otherwise a handle is acquired.
		if ( event == 1
			|| isReadyToStart() ) {

			applyStateFlag(item, active2 && pendingRestart);

			onVisibilityChanged(false);
		} else {
			acquireHandle();
		}

		
	}

	protected void onSuspend() {
		/* default does nothing */
	}

	protected boolean isReadyToStart() {
		return false;
	}

	protected abstract void restoreState(AppWindowItem item);
	protected abstract void applyStateFlag(AppWindowItem item, boolean enable);
	protected abstract void prepare();


	public void onStart(AppWindowItem item) {

		// Subclass preparation and state restore both run before the superclass start.
		prepare();
		restoreState(item);
		super.onStart(item);

	}

	public final synchronized void shutdown() {

		// The controller is destroyed and unlinked only when no handle is active.
		if ( ! isHandleActive() && controller != null ) {
			controller.onDestroy();
			controller.listener = null;
		}
		releaseHandle();

		// The flag is cleared before focus, so a pending start triggers one refocus.
		if ( pendingStart ) {
			pendingStart = false;
			focus();
		}
	}



	public final synchronized void deactivate() {
		active2 = false;
		if ( controller != null )
			controller.onStop();
	}


	public final synchronized void show() {
		
		if ( isForeground() ) {
			if ( controller != null )
				controller.onRefresh();
		}
	}


	public void onMessage(MenuListener message) {
		controller.populateMenu(message);
	}
}
