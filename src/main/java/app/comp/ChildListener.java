/*
 * Event dispatcher whose handler passes every event it receives to its own dispatch.
 */
package app.comp;

import com.bravavex.hmvc.EventDispatcher;
import com.bravavex.hmvc.Event;

class ChildListener extends EventDispatcher {
	public void handleEvent(Event m) {
		dispatch(m);
	}
}
