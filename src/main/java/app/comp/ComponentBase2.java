package app.comp;

import app.ContentEntry;
import app.Feature;
import app.FeatureListener2;
import app.KeyPressEvent;
import cip.callui.ChildManager;
import cip.collections.util.ElementCursor;
import cip.collections.util.ListHolder;
import cip.collections.util.Sequence;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.EventForwarder;
import com.bravavex.hmvc.PageMediator;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base component that reacts to lifecycle events routed through the page
 * mediator and keeps its named children, its features and its item list.
 */
public abstract class ComponentBase2 extends PageMediator implements HasState
{
   private static final int IDLE = 0;

   private static final int INVALID_INDEX = -1;

   protected Feature[] features = new Feature[0];
   private ContentEntry resource;
   private String name;

   private FeatureListener2 featureListener;
   protected ListHolder itemList;

   protected boolean active = false;
   protected boolean suspended = false;
   protected String statusText;

   private Hashtable namedChildren;

   private DrawParams host;

   private boolean started = false;

   private ChildManager manager;

   private EventForwarder eventHandler;

   public ComponentBase2(final String name)
   {
      // Builds a host here so that a component made from just a name still has one.
      this(name, new DrawParams("", false, 0, null));
   }

   public final String getName2()
   {
      return name;
   }

   /**
    * Allows caller to specify a host <code>Feature</code> at creation.
    */
   public ComponentBase2(final String name, final Feature feature)
   {
      super();
      // The cast requires the given feature to be a DrawParams. Every host call made later, in
      // setModel, start and the setters, needs it to be non-null.
      host = (DrawParams) feature;
      itemList = new ListHolder();
      itemList.takeList();
      // Relays feature invocations from this listener to the abstract featureInvoked of the
      // enclosing instance, which getState hands out.
      featureListener = new FeatureListener2()
      {
         public void featureInvoked(Feature feature, int index)
         {
            outer.featureInvoked(feature, index);
         }

         private final ComponentBase2 outer;
         {
            outer = ComponentBase2.this;
         }
      };
      this.name = name;
      eventHandler = new EventForwarder()
      {
         public void handleEvent(final Event e)
         {
            dispatchEvent(outer, e);
         }

         private final ComponentBase2 outer;
         {
            outer = ComponentBase2.this;
         }
      };
      // register for the event types handled in dispatch2
      addRoute(1048585, eventHandler);
      addRoute(2097171, eventHandler);
      addRoute(2097172, eventHandler);
      addRoute(2097181, eventHandler);
      addRoute(2097184, eventHandler);
      addRoute(2097182, eventHandler);
      addRoute(2097183, eventHandler);
      addRoute(2097185, eventHandler);
      addRoute(2097186, eventHandler);
      addRoute(2097188, eventHandler);
      addRoute(2097155, eventHandler);
      addRoute(2097180, eventHandler);
      addRoute(2097193, eventHandler);
      addRoute(2097194, eventHandler);
      addRoute(2097202, eventHandler);
      addRoute(2097206, eventHandler);
      addRoute(2097208, eventHandler);
      addRoute(2101311, eventHandler);
      addRoute(2101312, eventHandler);
      addRoute(2101310, eventHandler);
   }

   /**
    * Returns the features of this component.
    */
   protected final Feature[] getFeatures()
   {
      return features;
   }

   /**
    * Sets the internal features list to supplied argument.
    */
   protected final void setFeatures(final Feature[] features)
   {
      this.features = features;
      // The manager only hears of the change while active. activate always pushes the current
      // features, so a change made while inactive is applied on the next activation.
      if (active) manager.setActiveItems(features);
   }

   /**
    * Sets the resource using given <code>ContentEntry</code>.
    */
   protected final void setResource(final ContentEntry ce)
   {
      resource = ce;
      if (active) manager.addContent(ce);
   }

   /**
    * Looks up a resource by key through the manager.
    */
   protected final ContentEntry findResource(final String key)
   {
      // Requires setManager to have been called first.
      return manager.findContent(key);
   }

   // called on refresh events
   protected void onRefresh()
   {}

   /**
    * Locate child component with given name.
    */
   protected final Presenter getChild(final String name)
   {
      // Returns null both when no table exists and when no child has that name.
      if (namedChildren != null)
         return (Presenter) namedChildren.get(name);
      else
         return null;
   }

   /**
    * Returns the named children, creating the table if needed.
    */
   public final Enumeration getChildren()
   {
      // Creates the table so the result is never null. hasChildren still reports false until a
      // child is added.
      if (namedChildren == null)
      {
         namedChildren = new Hashtable();
      }
      return namedChildren.elements();
   }

   /**
    * Determines whether this component has named children.
    */
   public final boolean hasChildren()
   {
      if (namedChildren == null)
      {
         return false;
      }
      else
      {
         return (namedChildren.size() > 0);
      }
   }

   /**
    * Provides access to this component's manager.
    */
   public final ChildManager getManager()
   {
      return manager;
   }

   /**
    * Sets the manager this component uses.
    */
   final void setManager(ChildManager manager)
   {
      this.manager = manager;
   }

   /**
    * Relays a feature invocation back to this component as an event.
    */
   protected final void invokeFeature(final Feature feature, final int ordinal)
   {
      // Wrapped in a Slot2 because the matching case in dispatch2 casts the event data to Slot2.
      relayWithSource(2097180, new Slot2(feature, ordinal));
   }

   /**
    * Requests a refresh of this component.
    */
   protected final void requestRefresh()
   {
      forwardEvent(2101312);
   }

   /**
    * Requests that this component be closed.
    */
   protected final void requestClose()
   {
      sendEvent(2097177);
   }

   /**
    * Sends a new title and deactivates this component.
    */
   protected final void updateTitle(final String text)
   {
      sendToTarget(2097166, text);
      // Deactivates this component right after sending the title.
      deactivate(this.getName2());
   }

   /**
    * Sends a new status text.
    */
   protected final void setStatus(final String text)
   {
      sendToTarget(2097167, text);
   }

   /**
    * Sends the save event.
    */
   protected final void save()
   {
      sendEvent(2097176);
   }

   /**
    * Sends the reset event.
    */
   protected final void reset()
   {
      sendEvent(2097201);
   }

   /**
    * Sends a message text.
    */
   protected final void showMessage(String text)
   {
      sendToTarget(2097200, text);
   }

   /**
    * Sends the undo event.
    */
   protected final void undo()
   {
      sendEvent(2097197);
   }

   /**
    * Sends the redo event.
    */
   protected final void redo()
   {
      sendEvent(2097199);
   }

   /**
    * Sends the initialize event.
    */
   protected final void initialize()
   {
      sendEvent(1048583);
   }

   /**
    * Forwards the child update event to this component.
    */
   protected final void refresh()
   {
      forwardEvent(2097155);
   }

   protected final void publishName()
   {
      dispatch(new com.bravavex.hmvc.PageEvent(2101269, this, name));
   }

   /**
    * Sends the given screen component.
    */
   protected final void postEvent(final ScreenComponent data)
   {
      dispatch(new com.bravavex.hmvc.PageEvent(2097203, this, data));
   }

   /**
    * Requests the focus.
    */
   protected final void requestFocus()
   {
      dispatch(new com.bravavex.hmvc.PageEvent(2097204, this, null));
   }

   protected final void next()
   {
      sendEvent(2097195);
   }

   protected final void previous()
   {
      sendEvent(2097196);
   }

   /**
    * Sends an alert text.
    */
   protected final void showAlert(final String text)
   {
      dispatch(new com.bravavex.hmvc.PageEvent(2097189, this, text));
   }

   /**
    * Requests a new layout.
    */
   protected final void relayout()
   {
      sendEvent(2101313);
   }

   /**
    * Requests that this component be disposed.
    */
   protected final void dispose()
   {
      sendEvent(2101314);
   }

   // sends an event carrying this component as data
   protected final void sendEvent(final int type)
   {
      // Source and data are both this component.
      dispatch(new com.bravavex.hmvc.PageEvent(type, this, this));
   }

   /**
    * Sends an event of the given type carrying the given value.
    */
   protected final void sendToTarget(final int optCode, final Object value)
   {
      dispatch(new com.bravavex.hmvc.PageEvent(optCode, this, value));
   }

   /**
    * Sends the event to every named child.
    */
   protected final void broadcastEvent(final int optcode, final Object source, final Object value)
   {
      // With no child table nothing is sent. Each entry must be a Renderable or a Presenter,
      // otherwise the cast throws.
      if (namedChildren != null)
      {
         Enumeration vte = namedChildren.elements();
         String expansion = "";
         while (vte.hasMoreElements())
         {
            Object nxt = vte.nextElement();
            if (nxt instanceof Renderable)
            {
               expansion = ((Renderable) nxt).getName();
            }
            else
            {
               expansion = ((Presenter) nxt).getName();
            }
            sendToChild(optcode, source, value, expansion);
         }
      }
   }

   protected final void sendToChild(final int optcode, final Object source, final Object value, final String name)
   {
      com.bravavex.hmvc.PageEvent pe = new com.bravavex.hmvc.PageEvent(optcode, source, value);
      // The inner event and its Binding wrapper keep the caller's source, not this component.
      dispatch(new com.bravavex.hmvc.PageEvent(2105402, source, new Binding(name, pe)));
   }

   /**
    * Relays an event wrapped in a <code>ComponentRef</code>.
    */
   protected final void relayEvent(final int optCode, final Object source, final Object value)
   {
      com.bravavex.hmvc.PageEvent pe = new com.bravavex.hmvc.PageEvent(optCode, source, value);
      // relayEvent, forwardEvent and relayWithSource all wrap the real event in a ComponentRef
      // under one outer type. They differ only in the source and data they use.
      dispatch(new com.bravavex.hmvc.PageEvent(2101307, source, new ComponentRef(pe)));
   }

   /**
    * Relays an event carrying this component, wrapped in a
    * <code>ComponentRef</code>.
    */
   protected final void forwardEvent(final int optCode)
   {
      com.bravavex.hmvc.PageEvent pe = new com.bravavex.hmvc.PageEvent(optCode, this, this);
      dispatch(new com.bravavex.hmvc.PageEvent(2101307, this, new ComponentRef(pe)));
   }

   /**
    * Allows caller to forward a message with custom data encapsulated.
    */
   protected final void relayWithSource(final int optCode, final Object value)
   {
      com.bravavex.hmvc.PageEvent pe = new com.bravavex.hmvc.PageEvent(optCode, this, value);
      dispatch(new com.bravavex.hmvc.PageEvent(2101307, this, new ComponentRef(pe)));
   }

   /**
    * Adds a named child and announces it.
    */
   public final void addChild(final Presenter child)
   {
      if (namedChildren == null)
      {
         namedChildren = new Hashtable();
      }
      // Children are keyed by name, so adding a second child with the same name replaces the
      // first. The announcement is sent either way.
      namedChildren.put(child.getName(), child);
      dispatch(new com.bravavex.hmvc.PageEvent(2097164, this, child));
   }

   /**
    * Derived types call this to remove a named child.
    */
   protected final void removeChild(final String name)
   {
      if (namedChildren != null)
      {
         namedChildren.remove(name);
         // The removal event is sent even when no child had that name, as long as the table
         // exists.
         dispatch(new com.bravavex.hmvc.PageEvent(2097165, this, name));
      }
   }

   /**
    * Removes all named children.
    */
   protected final void clearChildren()
   {
      if (namedChildren != null)
      {
         Enumeration e = namedChildren.elements();
         while (e.hasMoreElements())
         {
            Object rqt = e.nextElement();
            if (rqt instanceof Renderable)
               removeChild(((Renderable) rqt).getName());
            else
               detachChild(((Presenter) rqt));
         }
         // Each child gets its removal event first. The table is then emptied whatever the
         // removals left behind.
         namedChildren.clear();
      }
   }

   /**
    * Removes the given child by its name.
    */
   public final void detachChild(final Presenter child)
   {
      removeChild(child.getName());
   }

   // list properties
   protected final void removeItem(final String name)
   {
      if (itemList != null)
      {
         // Only the first item with the name is removed. Returning right after the remove means
         // the cursor is never advanced over the changed list.
         ElementCursor sce = itemList.takeList().iterator();
         while (sce.hasNext())
         {
            Object nxt = sce.next();
            if (nxt instanceof Renderable)
            {
               if (((Renderable) nxt).getName().equals(name))
               {
                  itemList.takeList().remove(nxt);
                  return;
               }
            }
            else if (((Presenter) nxt).getName().equals(name))
            {
               itemList.takeList().remove(nxt);
               return;
            }
         }
      }
   }

   protected final Object findItem(final String name)
   {
      // Unlike removeItem, this does not check itemList for null. An item whose name is null
      // throws on equals.
      ElementCursor sce = itemList.getList().iterator();
      while (sce.hasNext())
      {
         Object nxt = sce.next();
         if (nxt instanceof Renderable)
         {
            if (((Renderable) nxt).getName().equals(name))
            {
               return nxt;
            }
         }
         else if (((Presenter) nxt).getName().equals(name))
            return nxt;
      }
      return null;
   }

   /**
    * Returns the item at the given position by walking the list.
    */
   protected final Object getItemAt(final int idx)
   {
      // Walks the list from the start. For three items, index 2 gives the third and index 3 or -1
      // gives null.
      ElementCursor sce = itemList.getList().iterator();
      int c = 0;
      while (sce.hasNext())
      {
         Object nxt = sce.next();
         if (c == idx) return nxt;
         c++;
      }
      return null;
   }

   /**
    * Derived types wishing to get at their encapsulated items shall call this.
    */
   protected final ListHolder getItems()
   {
      if (itemList == null)
      {
         itemList = new ListHolder();
      }
      return itemList;
   }

   /**
    * Returns the position of the named item, or -1 if there is none.
    */
   protected final int indexOfItem(final String name)
   {
      // The counter advances only past non-matching items. For items named a, b, c, looking up "c"
      // gives 2 and "d" gives -1.
      ElementCursor sce = itemList.getList().iterator();
      int c = 0;
      while (sce.hasNext())
      {
         Object nxt = sce.next();
         if (nxt instanceof Renderable)
         {
            if (((Renderable) nxt).getName().equals(name))
               return c;
         }
         else if (((Presenter) nxt).getName().equals(name))
            return c;
         c++;
      }
      return -1;
   }

   /**
    * Sets the item list and hands it to the host.
    */
   protected final void setModel(final Sequence value, final boolean refresh)
   {
      // A fresh holder replaces the current one only when the value is null. Otherwise the
      // existing holder takes the new sequence, and the host always receives that holder.
      if (value == null) itemList = new ListHolder();
      itemList.setList(value);
      host.setStyle(itemList, refresh);
   }

   protected final void setModel(final Sequence value)
   {
      // Before start the host is updated without a refresh, because start ends with notifyChanged.
      if (started)
         setModel(value, true);
      else
         setModel(value, false);
   }

   /**
    * Called on the initialize event, before <code>initialize()</code>.
    */
   protected void onInit()
   {}

   // presentation bean helpers
   public final FeatureListener2 getState()
   {
      return featureListener;
   }

   /**
    * Starts this component once.
    */
   protected final void start()
   {
      // A second call does nothing. The teardown case in dispatch2 clears started, which lets
      // start run again.
      if (!started)
      {
         // Setters called from initState, or while the refresh and initialize events are handled,
         // see started as false and take the non-refreshing path. The single notifyChanged after
         // started is set picks up what they stored.
         initState();
         refresh();
         initialize();
         started = true;
         host.notifyChanged();
      }
   }

   /**
    * Returns the host's text.
    */
   protected final String getStatusText()
   {
      return host.getText();
   }

   /**
    * Returns the host's description.
    */
   protected final String getDescription()
   {
      return host.getLabel();
   }

   /**
    * Derived types can set their text when they like.
    */
   protected final void setText(final String txt)
   {
      if (started)
      {
         host.setText(txt);
      }
      else
      {
         host.setTextFlag(txt, false);
      }
   }

   /**
    * Derived types can use this to change component state.
    */
   protected final void setState(final int enumValue, final boolean refresh)
   {
      // The refresh argument is honoured only once started. Before that the state is stored with
      // refresh off.
      if (started)
      {
         host.setGroup(enumValue, refresh);
      }
      else
      {
         host.setGroup(enumValue, false);
      }
   }

   protected final void setState(final int enumValue)
   {
      if (started)
      {
         host.setGroup(enumValue);
      }
      else
      {
         host.setGroup(enumValue, false);
      }
   }

   /**
    * Sets the host's string value.
    */
   protected final void setValue(final String value, final boolean refresh)
   {
      if (started)
      {
         host.setLabel(value, refresh);
      }
      else
      {
         host.setLabel(value, false);
      }
   }

   protected final void setValue(final String value)
   {
      if (started)
      {
         host.setLabel(value);
      }
      else
      {
         host.setLabel(value, false);
      }
   }

   /**
    * Sets the host's object value.
    */
   protected final void setValue(final Object value, final boolean refresh)
   {
      if (started)
      {
         host.setData(value, refresh);
      }
      else
      {
         host.setData(value, false);
      }
   }

   /**
    * Sets the host's object value, refreshing once started.
    */
   protected final void setValue(final Object value)
   {
      if (started)
         setValue(value, true);
      else
         setValue(value, false);
   }

   protected final void applyValue(final Object value)
   {
      if (started)
         host.setValue(value);
      else
         host.setValueFlag(value, false);
   }

   protected ListHolder getModel()
   {
      return host.getStyle();
   }

   /**
    * Returns the host feature.
    */
   public final Feature getHost()
   {
      return host;
   }

   protected abstract void initState();

   protected abstract void releaseResources();

   /**
    * Override to pause state info on suspend.
    */
   protected abstract void pauseMe();

   /**
    * Override to reinstate state info on suspend.
    */
   protected abstract void resumeMe();

   /**
    * Clears the suspended flag.
    */
   protected void clearSuspended()
   {
      suspended = false;
   }

   /**
    * Marks this component suspended, handing its resource and features to the
    * manager while active.
    */
   protected void suspend(final int ordinal)
   {
      // Resource and features are handed over only while active. The suspended flag is set either
      // way.
      if (active)
      {
         manager.addContent(resource);
         manager.setActiveItems(features);
      }
      suspended = true;
   }

   /**
    * Activates this component and keeps the given status line.
    */
   protected void activate(final String statusLine)
   {
      active = true;
      // Always uses the manager, so setManager must come before the first activate event.
      manager.addContent(resource);
      manager.setActiveItems(features);
      statusText = statusLine;
   }

   /**
    * Deactivates this component and clears its status text.
    */
   protected void deactivate(final String title)
   {
      active = false;
      statusText = "";
   }

   protected abstract void featureInvoked(final Feature list, final int ordinal);

   /**
    * Called on the rebuild event; detaches the view.
    */
   protected void rebuild(final int ordinal)
   {
      detachView();
   }

   /**
    * Hands resource and features to the manager, deactivates and saves.
    */
   protected void detachView()
   {
      // Resource and features are pushed before active is cleared, and the save event is sent
      // last.
      manager.addContent(resource);
      manager.setActiveItems(features);
      active = false;
      save();
   }

   // Derived types can handle full events that carry data
   protected void onEvent(final Object data, final int code)
   {}

   /**
    * Called to deliver a message to this component.
    */
   protected void onMessage(final KeyPressEvent who)
   {}

   /**
    * Called to deliver a request to this component.
    */
   protected void onRequest(final KeyPressEvent what)
   {}

   /**
    * Called when 'local' child is updated from 'self'.
    */
   public void childUpdate(final Event e)
   {}

   /**
    * Called when a child has been removed.
    */
   public void childRemoved(final Event e)
   {
      // Overrides that do not call this lose the detach, which pushes resource and features to the
      // manager and sends save.
      detachView();
   }

   /**
    * Called last when the component is torn down, after releaseResources. Does nothing by default.
    */
   protected void cleanup()
   {}

   protected final boolean isStarted()
   {
      return started;
   }

   private final void dispatchRequest(final Slot what)
   {
      String desc = getStatusText();
      // Passes the status text, the slot's index, its child count and the current item count.
      // itemList must be non-null.
      what.context.menuChanged(desc, what.index, what.children.length, itemList.getList().size(), what.children);
   }

   private final void dispatch2(final Event o)
   {
      switch (o.getType())
      {
         case 1048585:
         {
            onInit();
            initialize();
         }
            break;
         case 2097155:
         {
            childUpdate(o);
         }
            break;
         case 2097171:
         {
            start();
         }
            break;
         case 2097172:
         {
            // Teardown runs only for a started component, so a repeat of this event is ignored.
            // Children are dropped before releaseResources is called.
            if (started)
            {
               started = false;
               if (suspended) clearSuspended();
               if (namedChildren != null)
               {
                  namedChildren.clear();
               }
               releaseResources();
               cleanup();
            }
         }
            break;
         case 2097180:
         {
            // Data for this type must be a Slot2, as built by invokeFeature. Anything else throws
            // ClassCastException.
            Slot2 slot = (Slot2) o.getData();
            featureInvoked(slot.item, slot.index);
         }
            break;
         case 2097181:
         {
            // Data must be an Integer. A null value throws NullPointerException on unboxing.
            rebuild(((Integer) o.getData()).intValue());
         }
            break;
         case 2097182:
         {
            suspend(((Integer) o.getData()).intValue());
         }
            break;
         case 2097183:
         {
            clearSuspended();
         }
            break;
         case 2097184:
         {
            detachView();
         }
            break;
         case 2097185:
         {
            activate((String) o.getData());
         }
            break;
         case 2097186:
         {
            deactivate((String) o.getData());
         }
            break;
         case 2097188:
         {
            // The child is taken out of the table only once started, but childRemoved is called in
            // every case.
            if (started && namedChildren != null)
            {
               String gotcha = (String) o.getData();
               namedChildren.remove(gotcha);
            }
            childRemoved(o);
         }
            break;
         case 2097193:
         {
            // Data must be a Pair whose second is an Integer.
            ComponentBase2.this.onEvent(((Pair) o.getData()).first, ((Pair) o.getData()).second.intValue());
         }
            break;
         case 2097194:
         {
            onMessage((KeyPressEvent)o.getData());
         }
            break;
         case 2097202:
         {
            onRequest((KeyPressEvent)o.getData());
         }
            break;
         case 2097206:
         {
            pauseMe();
         }
            break;
         case 2097208:
         {
            resumeMe();
         }
            break;
         case 2101310:
         {
            dispatchRequest(((Slot) o.getData()));
         }
            break;
         // Both refresh types end in onRefresh.
         case 2101311:
         case 2101312:
         {
            onRefresh();
         }
            break;
         // Any registered type without a case of its own lands here.
         default:
         {
            // let derived types handle other event types
            onUnhandled(o);
         }
            break;
      }
   }

   protected final void sendToSelf(int type)
   {
      // Registers the type with the same forwarder. Unless dispatch2 has a case for it, the event
      // arrives at onUnhandled.
      addRoute(type, eventHandler);
   }

   protected void onUnhandled(final Event o)
   {}

   /**
    * Static entry point that lets the anonymous forwarder reach the private dispatch2.
    */
   static void dispatchEvent(ComponentBase2 cb, Event e)
   {
      cb.dispatch2(e);
   }
}
