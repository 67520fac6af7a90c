/*
 * Plays ringer requests one at a time, keeping one request per line, through a reserved ringer
 * resource. mapDigits adds or updates a line's request in a first-in, first-out queue, and
 * mapDigit removes one request or all of them. After each change, applyRingerState reserves the
 * resource, asks for it while the head request waits, starts the head once the resource is
 * granted, and clears the request when the queue is empty. Completion and resource callbacks call
 * applyRingerState again so that the next entry starts. IntEvents listeners hear when a ring
 * starts and when it ends.
 */
package cip.callagent;

import cip.io.StoragePaths;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingListProperty;
import app.sys.ListenerRegistry;
import app.sys.Reservation;
import app.sys.Resource;
import app.sys.ResourceListener;
import app.sys.SysListener;
import app.sys.SystemManager;
import cip.collections.util.Cursor;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.Sequence;

/**
 * Manages the alternate ringer.
 */
final class RingerManager implements DigitMapper, IntEventsMarker {

    // C o n s t a n t s
    static final int NO_LINE = 0;

    /**
     * Created on the first applyRingerState and reused after that; the resource listener acts only
     * on callbacks for this reservation.
     */
    private Reservation ringerResource = null;
    private ResourceListener resourceListener;
    private PropertyManagerServices propertyServices;
    private IPropertyListener propertyListener;
    /**
     * Only loadSettings sets the two ring properties; updateRequest and applyRingerState read
     * through them, so startListening must run before any mapDigits call.
     */
    private RingListProperty ringListProperty;
    private LineRingProperty lineRingProperty;
    private IMediaRingerRequestListener requestListener;
    /**
     * Holds RingerEntry objects; applyRingerState only ever starts the head, and every access
     * takes this list's lock.
     */
    private Sequence requestQueue;
    private Cursor queueIterator;

    /**
     * Set only by updateRequest; read and cleared by the completion callback.
     */
    private boolean pending = false;

    private final ListenerRegistry listenerSupport;
    static Class caClass;

    RingerManager() {
        super();

        // Listeners are kept under the IntEvents class, which is resolved by name once and cached
        // in the shared static caClass.
        listenerSupport = new ListenerRegistry(caClass == null ? (caClass = ClassLookup.classForName("cip.callagent.IntEvents"))
                : caClass);

        // queueIterator is one shared cursor; each walk resets it with rewind() while holding the
        // requestQueue lock.
        requestQueue = new DoublyLinkedList();
        queueIterator = requestQueue.iterator();

        propertyServices = SystemManager.getPropertyServices();

        propertyListener = new IPropertyListener() {
            private final RingerManager owner = RingerManager.this;

            public void propertyChanged(Property property) {
                final String l_name = property.getName();
                // A change to either ring property reloads both, so the next request start uses
                // the new pattern and tone.
                if (l_name.equals("device.settings.rings.lines") || l_name.equals("device.settings.rings.info")) {
                    owner.loadSettings();
                }
            }

            public void propertyRemoved(Property property) {
            }

            public void propertyAdded(Property property) {
            }
        };

        requestListener = new IMediaRingerRequestListener() {
            private final RingerManager owner = RingerManager.this;

            public void onRingerCompleted(MediaRingerRequest request) {
                if (!owner.pending) {
                    owner.notifyListeners(
                            false,
                            request.volume + 1);

                    owner.removeRequest(request.volume);
                    owner.applyRingerState();
                } else {
                    // Completion caused by an update's restart: clear the flag and keep the entry
                    // queued.
                    owner.pending = false;
                }
            }
        };

        //********************************************************************************************
        // Resource listener
        //********************************************************************************************
        resourceListener = new ResourceListener() {
            private final RingerManager owner = RingerManager.this;

            public void resourceAdded(Reservation reservation, Resource resource) {
                // don't care
            }

            public void resourceRemoved(Reservation reservation, Resource resource) {
                // don't care
            }

            public void reservationGranted(Reservation reservation, Resource resource) {
                // The ringer is now available, so the waiting head request can start.
                if (reservation == owner.ringerResource) {
                    owner.applyRingerState();
                }
            }

            public void reservationRevoked(Reservation reservation, Resource resource, boolean immediate) {
                // Stops the head's ring, withdraws the reservation, then reapplies, which asks for
                // the resource again while entries remain and it is not granted.
                if (reservation == owner.ringerResource) {
                    synchronized (owner.requestQueue) {
                        final RingerEntry entry = (RingerEntry) owner.requestQueue.getFirst();
                        if (entry != null && entry.request.running) {
                            entry.request.stop();
                        }
                    }
                    owner.ringerResource.withdraw();

                    owner.applyRingerState();
                }
            }
        };
    }

    public void startListening() {
        // Reload the ring settings whenever they change.
        try {
            // A PropertyException skips the rest of the registration, but loadSettings still runs
            // below.
            SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.rings.lines");
            SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.rings.info");
        } catch (PropertyException e) {
        }

        loadSettings();
    }

    public void stopListening() {
        // Stop and remove all ringer requests
        mapDigit(NO_LINE);

        // Release the resource
        if (ringerResource != null) {
            ringerResource.release();
        }

        // Stop listening for changes in the property services...
        try {
            SystemManager.getPropertyServices().removeListener(propertyListener, "device.settings.rings.lines");
            SystemManager.getPropertyServices().removeListener(propertyListener, "device.settings.rings.info");
        } catch (PropertyException e) {
        }
    }

    //********************************************************************************************
    // Maps a line to an alternate ringer
    //
    // line - The line.
    //
    // mode - ringer mode
    //
    //	ringType - ring type
    //
    // Returns -1 if no ring configuration exists for the line, 0 otherwise.
    //********************************************************************************************
    public int mapDigits(int line, int mode, int ringType) {
        // Updates or queues the request first and then applies it, so a new head or a changed
        // request starts without waiting for a callback.
        int result = updateRequest((line), mode, ringType);
        applyRingerState();
        return result;
    } // covers 'mapDigits'

    public int mapDigit(int line) {
        // NO_LINE stops and removes the requests of all lines
        int result = 0;

        // For NO_LINE the result stays 0 and no reapply follows.
        if ((line) == NO_LINE) {
            synchronized (requestQueue) {
                queueIterator.rewind();
                while (queueIterator.hasNext()) {
                    removeRequest(((RingerEntry) queueIterator.next()).line);
                }
            }
        } else {
            // Returns removeRequest's 0 or -1, then reapplies so the next head starts or the
            // resource request is cleared.
            result = removeRequest((line));
            applyRingerState();
        }
        return result;
    } // covers 'mapDigit'

    private void applyRingerState() {
        if (ringerResource == null) {
            // Reserving hands over the resource listener, so grants and revocations call back into
            // this manager.
            ringerResource = SystemManager.getResource("mediamanager.ringer.resource")
                    .reserve(resourceListener,
                            11);
        }
        synchronized (requestQueue) {
            final RingerEntry l_entry = (RingerEntry) requestQueue.getFirst();
            if (l_entry != null) {
                // The head is already ringing, so there is nothing to do until it completes.
                if (l_entry.request.running)
                    return;
                else {
                    if (ringerResource.isGranted()) {
                        // Ring info is looked up with the head request's volume as the line key;
                        // if there is no info, the head stays queued and unstarted.
                        final RingListProperty.RingInfo l_info = ringListProperty.getValue(lineRingProperty.get((l_entry.request.volume)));
                        if (l_info != null) {
                            l_entry.request.ringPattern = l_info.getPattern(l_info.getPatternIndex());
                            // The tone path is the scratchpad prefix followed by the configured
                            // tone file name, converted to a physical path.
                            l_entry.request.toneName = StoragePaths.toPhysicalPath(new StringBuffer().append(StoragePaths.SCRATCHPAD_PREFIX)
                                    .append(l_info.getToneFile())
                                    .toString());
                            l_entry.request.start();

                            // A start is reported through onIndexChanged with index volume + 1;
                            // for example, volume 3 gives 4.
                            notifyListeners(
                                    true,
                                    l_entry.request.volume + 1);
                        }
                    } else {
                        // Not granted yet, so ask for the resource; reservationGranted then runs
                        // this method again.
                        ringerResource.setRequested(true);
                    }
                }
            } else {
                // The queue is empty, so the request for the ringer is dropped.
                ringerResource.setRequested(false);
            }
        }
    }

    private int updateRequest(int line, int mode, int ringType) {
        RingerEntry entry = null;
        // Returns -1 before touching the queue when the line has no ring info.
        final RingListProperty.RingInfo info = ringListProperty.getValue(lineRingProperty.get(line));

        // Make sure we have a line -> ring mapping for the line...
        if (info == null)
            return -1;

        // Find the request for this line and update it
        synchronized (requestQueue) {
            queueIterator.rewind();

            while (queueIterator.hasNext()) {
                entry = (RingerEntry) queueIterator.next();
                if (entry.line == (line)) {
                    break;
                }
            }
            // When nothing matches, the loop leaves entry at the last element, so the line is
            // checked again; an empty queue leaves entry null.
            if ((entry != null) && (entry.line == (line))) {
                // The same mode and ring type are already in place, so there is no stop or
                // restart.
                if (entry.request.mode == mode && entry.request.ringType == ringType) {
                    return 0;
                }

                // A running request is stopped, updated and restarted; the completion
                //	callback caused by the stop is skipped through the 'pending' flag.

                if (!entry.request.running) {
                    // An idle entry only changes mode and type; applyRingerState sets its pattern
                    // and tone when it starts the entry.
                    entry.request.mode = mode;
                    entry.request.ringType = ringType;
                } else {
                    pending = true;
                    entry.request.stop();

                    entry.request.mode = mode;
                    entry.request.ringType = ringType;
                    entry.request.ringPattern = info.getPattern(info.getPatternIndex());
                    entry.request.toneName = StoragePaths.toPhysicalPath(new StringBuffer().append(StoragePaths.SCRATCHPAD_PREFIX)
                            .append(info.getToneFile())
                            .toString());
                    entry.request.start();
                }
                return 0;
            }

            // Create a new request and add the request to the queue
            else {
                // A line's first request goes to the tail, so it rings only after every earlier
                // entry has left the queue.
                entry = new RingerEntry(this, null);
                entry.line = line;
                entry.request = new MediaRingerRequest(requestListener,
                        mode,
                        ringType,
                        info.getPattern(info.getPatternIndex()), // Ring pattern
                        StoragePaths.toPhysicalPath(new StringBuffer().append(StoragePaths.SCRATCHPAD_PREFIX)
                                .append(info.getToneFile())
                                .toString()), // Tone name
                        line);
                requestQueue.addLast(entry);
            }
        }
        return 0;
    }
    //********************************************************************************************
    // Finds the request for this line and removes it from the list; stops the ringer from playing.
    //
    // Returns 0 if a request for the line was removed. Returns -1 otherwise.
    //********************************************************************************************
    private int removeRequest(int line) {
        RingerEntry entry = null;
        synchronized (requestQueue) {
            queueIterator.rewind();

            while (queueIterator.hasNext()) {
                entry = (RingerEntry) queueIterator.next();
                if (entry.line == (line)) {
                    break;
                }
            }

            if ((entry != null) && (entry.line == (line))) {
                // A running ringer is stopped before its entry leaves the queue.
                if (entry.request.running) {
                    entry.request.stop();
                }
                // The head is removed with removeFirst; any other entry is removed by object.
                if (entry == (RingerEntry) requestQueue.getFirst()) {
                    requestQueue.removeFirst();
                } else {
                    requestQueue.remove(entry);
                }
                return 0;
            } else {
                return -1;
            }
        }
    }

    private void loadSettings() {
        try {
            ringListProperty = (RingListProperty) propertyServices.getProperty("device.settings.rings.info");
            lineRingProperty = (LineRingProperty) propertyServices.getProperty("device.settings.rings.lines");
        } catch (PropertyException e) {
        }
    }

    // Accessors
    public void addCallListener(IntEvents listener) {
        // Registered under the IntEvents class so that notifyListeners finds it.
        listenerSupport.addListener(listener,
                (caClass == null ? (caClass = ClassLookup.classForName("cip.callagent.IntEvents"))
                        : caClass));
    }

    public void removeCallListener(IntEvents listener) {
        listenerSupport.removeListener(listener, caClass == null ? (caClass = ClassLookup.classForName("cip.callagent.IntEvents"))
                : caClass);
    }

    public void addListener(SysListener listener, Class type) {
        // A listener offered for any other type is ignored.
        if (type.equals(caClass == null ? (caClass = ClassLookup.classForName("cip.callagent.IntEvents")) : caClass))
            addCallListener((IntEvents) listener);
    }

    public void removeListener(SysListener listener, Class type) {
        if (type.equals(caClass == null ? (caClass = ClassLookup.classForName("cip.callagent.IntEvents")) : caClass))
            removeCallListener((IntEvents) listener);
    }

    // m e m b e r   f u n c t i o n s   ( p r i v a t e )
    private void notifyListeners(boolean changed, int index) {
        // Null slots are skipped; changed true means a ring started (onIndexChanged), and false
        // means one completed (onIndexSelected).
        final SysListener[] l_listeners = listenerSupport.getListeners((caClass == null ? caClass = ClassLookup.classForName("cip.callagent.IntEvents")
                : caClass));
        for (int k = 0; k < l_listeners.length; k++) {
            final IntEvents l_listener = (IntEvents) l_listeners[k];
            if (l_listener != null) {
                if (changed) {
                    l_listener.onIndexChanged(index);
                } else {
                    l_listener.onIndexSelected(index);
                }
            }
        }
    }
}
