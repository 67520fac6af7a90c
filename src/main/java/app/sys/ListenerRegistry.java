/*
 * Keeps a listener list for each registered type and hands out array snapshots of a list. A
 * single-entry cache remembers the last type asked for and its array, and any change to that type
 * clears it.
 */
package app.sys;

import java.util.Hashtable;
import java.util.Vector;

public class ListenerRegistry {
	private static final int INITIAL_LISTENERS = 5;
	private static final int INITIAL_PER_TYPE = 4;
	private final Vector registeredTypes = new Vector(INITIAL_LISTENERS);
	private final Hashtable listenersByType = new Hashtable(INITIAL_LISTENERS);
  private Class cachedType = null;
  private SysListener[] cachedListeners = null;
  private final static SysListener[] EMPTY = new SysListener[0];

	/**
	 * The base type is registered at once, so listeners can be added for it without calling
	 * registerType.
	 */
	public ListenerRegistry(Class baseType) {
		registerType(baseType);
   }

	public void addListener(SysListener l, Class type) {
		Vector list = (Vector)listenersByType.get(type);

   // Types never registered have no list, so adding for them does nothing and reports nothing.
   if (list != null) {
		  synchronized (this) {
			synchronized (list) {
				// A listener already present is logged and skipped, so each listener appears once
				// per type.
				if (list.contains(l)) {
         	System.out.println("DUPLICATE LISTENER: " + l.toString() + " NOT ADDED");
				} else {
					list.addElement(l);

          if ((cachedType != null) && cachedType.equals(type)) {
            cachedType      = null;
            cachedListeners = null;
          }
				}
			}
		  }
		}
  }

	public void removeListener(SysListener l, Class type) {
		Vector list = (Vector)listenersByType.get(type);

		if (list != null) {
		  synchronized (this) {
			synchronized (list) {
				list.removeElement(l);
			}
      if ((cachedType != null) && cachedType.equals(type)) {
        cachedType      = null;
        cachedListeners = null;
      }
		  }
		}
  }

	/**
	 * Repeated calls for the same type return the same cached array without copying. Asking for A,
	 * then B, then A copies A twice, since only one type is cached. A type with no list yields the
	 * shared empty array.
	 */
	public SysListener[] getListeners(Class type) {
      int size;
      SysListener[] ret = null;

      synchronized(this) {
         if ((cachedType != null) && cachedType.equals(type))
            ret = cachedListeners;

         if (ret == null) {
            Vector list = (Vector)listenersByType.get(type);
            if (list != null) {
               synchronized (list) {
                  size = list.size();
                  ret = new SysListener[size];
           			  list.copyInto(ret);
               }
            }
         }
         if (ret == null)
            ret = EMPTY;

         cachedType      = type;
         cachedListeners = ret;
      }

		return ret;
  }

	public void registerType(Class type) {
		synchronized (registeredTypes) {
		  if (!registeredTypes.contains(type)) {
		  	registeredTypes.addElement(type);
		  	listenersByType.put(type, new Vector(INITIAL_PER_TYPE));
		  }
		}
  }

	public void unregisterType(Class type) {
		synchronized (registeredTypes) {
			if (registeredTypes.contains(type)) {
				registeredTypes.removeElement(type);
				listenersByType.remove(type);

        if ((cachedType != null) && cachedType.equals(type)) {
          cachedType      = null;
          cachedListeners = null;
        }
			}
		}
  }
}
