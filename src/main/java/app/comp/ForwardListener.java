/*
 * Event dispatcher whose handler passes every received event on through its own forward.
 */
package app.comp;

import com.bravavex.hmvc.EventDispatcher;
import com.bravavex.hmvc.Event;

class ForwardListener extends EventDispatcher {
	public void handleEvent(Event m) {
		forward(m);
	}
}
