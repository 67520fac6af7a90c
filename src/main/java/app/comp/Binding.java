/*
 * Immutable pairing of a string key with the event it targets.
 */
package app.comp;

import com.bravavex.hmvc.Event;

final class Binding {
	
	Binding(String key, Event target) {
		this.key = key;
		this.target = target;
	}
	
	final String key;
	final Event target;

}
