package cip.collections.util;

// Trigger implements a one-shot "trigger": once armed, a single
// tryConsume() call succeeds, after which it must be re-armed.
//
public final class Trigger {
	private volatile boolean flag;
	
	public Trigger() {
		// Starts armed, so the first tryConsume() succeeds.
		arm();
	}
	
	/**
	 * If the trigger is armed, consumes it and returns true; otherwise,
	 * returns false.
	 */
	public boolean tryConsume() {
		// The check is repeated under the lock so that only one concurrent caller can win per
		// arm().
		if( flag) {
			synchronized( this) {
				if(flag) {
					flag = false;
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Re-arms the trigger for the next successful tryConsume() operation.
	 */
	public void arm() {
		synchronized( this) { flag = true;}
	}
}
