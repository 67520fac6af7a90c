/*
 * Counts acquire and release calls and runs a hook when the count leaves zero and when it returns
 * to zero. Subclasses forward values to a ValueStore service, which is looked up from
 * SystemManager when each instance is constructed.
 */
package app.comp;

import app.CallRecord;
import app.sys.SystemManager;

public abstract class ActivationCounter {

	private final ValueStore proxy = (ValueStore) SystemManager.getService(proxyClass != null ? proxyClass : (proxyClass = loadClass("app.comp.ValueStore"))).getInterface(proxyClass != null ? proxyClass : (proxyClass = loadClass("app.comp.ValueStore")));

	private int count = 0;

	public ActivationCounter() {}

		
	public void acquire()
	{
		// The post-increment tests the old count, so only the call that takes it from 0 to 1 runs
		// onFirstAcquire. For example, two acquires leave count 2 after one hook call.
		if ( count++ == 0 ) {
			onFirstAcquire();
		}
	}
	
	public void release()
	{
		// A release at count 0 gives -1, which still fires the hook. The count is then clamped to
		// 0, so the next acquire fires onFirstAcquire again.
		if ( --count <= 0 ) {
			onLastRelease();
			count = 0;
		}
	}

	protected abstract void onFirstAcquire();

	protected abstract void onLastRelease();


	protected void sendTo(CallRecord slot) {
		proxy.removeValue(slot);
	}
	
	protected void sendFlag(CallRecord slot, boolean value) {
		proxy.setFlag(slot, value);
	}
	
	protected void sendObject(Object value) {
		proxy.setValue(value);
	}

	protected void sendWithObject(CallRecord slot, Object value) {
		proxy.putValue(slot, value);
	}


	static Class proxyClass;
	
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } 
        catch(ClassNotFoundException e) {
            // A missing class surfaces as an error, so the field initializer and construction
            // fail.
            throw new NoClassDefFoundError(e.getMessage());
        }
	}
}
