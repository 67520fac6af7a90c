package app.comp;

import app.Application;
import app.ContentEntry;
import app.Feature;
import app.FeatureRef;
import app.KeyPressEvent;
import app.MenuListener;
import app.MessageBox;
import app.MessageQueue;
import app.sys.ExtendedMessage;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;
import app.sys.SysMessage;
import app.sys.SystemManager;
import cip.callui.ChildManager;
import com.bravavex.hmvc.Controller;
import com.bravavex.hmvc.Event;
import com.bravavex.hmvc.PageHandler;
import com.bravavex.hmvc.ViewEvent;
import com.bravavex.hmvc.ViewHandler;

/**
 * Base class for presentation components.  It hosts the child components of
 * an application, forwards events to an attached view listener and manages
 * the key commands registered for the application.
 */
public abstract class ComponentBase extends Presenter implements MessageSink2
{
  // The listener that receives view events, if one is attached.
  public ComponentView listener = null;

  // The application that hosts this Component.
  private Application application;

  // The source of application resources.
  private IndexedSource context;

  // The handler for Events sent by child Components.
  Messenger frameHandler;

  // Indicates that a refresh was requested while no listener was attached.
  private boolean refreshPending = false;

  // The startup Component.
  private ComponentItem startup;

  // The page view Component.
  private AbstractComponent pageView;

  // The page host Component.
  private NamedComponent pageHost;

  // The key commands, one slot per key.
  private MessageBox[] keyCommands = new MessageBox[6];

  // The queue that key commands are registered with.
  private final MessageQueue commandQueue;

  // The enabled state of the active items when they were set.
  private boolean[] drawStates = null;

  // The currently active items.
  private Feature[] activeItems = new Feature[0];

  // Indicates that the active items are kept disabled.
  private boolean suspended = false;

  /**
   * The id of the hosting application.
   */
  protected Object componentId = null;

  // The callback interface handed to the child Components.
  private ChildManager eventSink;

//------------------------------------------------------------------------------
  /**
   * Sets the frame host for this Presenter.
   * @param pageHandler The frame host.
   */
  public final void setPageHandler(PageHandler pageHandler)
  {
    // These accessors are redeclared final only to keep subclasses from overriding them; each one
    // simply delegates to Presenter.
    super.setPageHandler(pageHandler);
  }

//------------------------------------------------------------------------------
  /**
   * Sets the frame manager for this Presenter.
   * @param viewHandler The frame manager.
   */
  public final void setViewHandler(ViewHandler viewHandler)
  {
    super.setViewHandler(viewHandler);
  }

//------------------------------------------------------------------------------
  /**
   * Returns the controller of this Presenter.
   */
  public final Controller getController()
  {
    return super.getController();
  }

//------------------------------------------------------------------------------
  /**
   * Returns the frame host for this Presenter.
   */
  public final PageHandler getPageHandler()
  {
    return super.getPageHandler();
  }

//------------------------------------------------------------------------------
  /**
   * Returns the frame manager for this Presenter.
   */
  public final ViewHandler getViewHandler()
  {
    return super.getViewHandler();
  }

//------------------------------------------------------------------------------
  /**
   * Returns the handler for this Presenter.
   */
  public ComponentHandler getSource()
  {
    return super.getSource();
  }

//------------------------------------------------------------------------------
  /**
   * Constructs a Presentation Component.
   * @param startup The startup Component.
   * @param pageView The page view Component.
   * @param pageHost The page host Component.
   * @param application The hosting Application.
   * @param context The source of application resources.
   */
  public ComponentBase(ComponentItem startup, AbstractComponent pageView, 
                        NamedComponent pageHost, Application application,
                        IndexedSource context)
  {
    // The components reach the superclass before any of them has the event sink, which is attached
    // to them further down.
    super(startup, pageView, pageHost);

    this.application = application;
    // The id is boxed once here, so componentId keeps the value the application reported at
    // construction.
    componentId = new Integer(application.getAppId());

    this.context = context;

    // The callback interface used by the child Components.
    eventSink = new ChildManager()
    {
      // The anonymous sink forwards to the outer instance through this field, which lets it reach
      // the private methods of ComponentBase.
      ComponentBase component;

      {
        component = ComponentBase.this;
      }

      /**
       * @param c The item to add.
       */
      public final void addContent(ContentEntry c)
      {
        component.addContent(c);
      }

      /**
       * @param items The list of items to make active.
       */
      public final void setActiveItems(Feature[] items)
      {
        component.setActiveItems(items);
      }

      /**
       * @param listener The listener to attach to this Presenter.
       */
      public final void attachListener(ComponentView listener)
      {
        component.attachListener(listener);
      }

      /**
       * @param listener The listener to detach from this Presenter.
       */
      public final void detachListener(ComponentView listener)
      {
        component.detachListener(listener);
      }

      /**
       * Routes an Event to the named Component.
       * @param event The Event to send.
       * @param key The name of the target Component.
       * @param sender The source of the Event.
       */
      public final void routeEvent(Event event, String key, CompositeComponent sender)
      {
        component.routeEvent(event, key, sender);
      }

      /**
       * Routes an Event.
       * @param event The Event to send.
       * @param sender The source of the Event.
       */
      public final void routeEvent(Event event, CompositeComponent sender)
      {
        component.routeEvent(event, sender);
      }

      /**
       * Returns the source of application resources.
       */
      public final IndexedSource getSource()
      {
        // Returns the context captured at construction; it is never replaced.
        return context;
      }

      /**
       * Returns the id of this Component's application.
       */
      public final int getAppId()
      {
        return application.getAppId();
      }

      /**
       * Creates a broadcast sink.
       */
      public final Proxy createSink(MessageFamily family, MessageSink2 sink)
      {
        return component.createSink(family, sink);
      }

      /**
       * Releases a broadcast sink.
       */
      public final void releaseSink(Proxy proxy)
      {
        component.releaseSink(proxy);
      }
  
      /**
       * Associates a key command with a key.
       * @param command The key command.
       * @param delay The delay.
       * @param key The key slot.
       */
      public final void addKeyCommand(String command, int delay, int key)
      {
        component.addKeyCommand(command, delay, key);
      }

      /**
       * Associates a key command with a key.
       * @param command The key command.
       * @param key The key slot.
       */
      public final void addKeyCommandSimple(String command, int key)
      {
        component.addKeyCommandSimple(command, key);
      }

      /**
       * Associates a key command created with a delay with a key.
       * @param command The key command.
       * @param delay The delay.
       * @param key The key slot.
       */
      public final void addKeyCommandWithDelay(String command, int delay, int key)
      {
        component.addKeyCommandWithDelay(command, delay, key);
      }

      /**
       * Removes the key command for the specified key.
       * @param key The key slot.
       */
      public final void removeKeyCommand(int key)
      {
        component.removeKeyCommand(key);
      }

      /**
       * Looks up a named item of the application.
       */
      public final ContentEntry findContent(String name)
      {
        // Content lookup and the key override go to the application handle, not to this component.
        return application.getHandle().findContent(name);
      }

      /**
       * Returns true if the application is in the foreground.
       */
      public final boolean isForeground()
      {
        return application.isForeground();
      }

      /**
       * Focuses the application.
       */
      public final void focus()
      {
        application.focus();
      }

      /**
       * Requests a focus change.
       * @param cmdType The request type.
       */
      public final void requestFocus(int cmdType)
      {
        application.requestFocus(cmdType);
      }

      /**
       * Sets the running state of the application.
       * @param active True if the application should run.
       */
      public final void setRunning(boolean active)
      {
        ((ComponentApplication)application).setRunning(active);
      }

      /**
       * Enables the application that contains this Component.
       */
      public final void enable()
      {
        ((ComponentApplication)application).enable();
      }

      /**
       * Notifies the application of a visibility change.
       */
      public final void setVisible(boolean isVisible)
      {
        application.onVisibilityChanged(isVisible);
      }

      /**
       * @param override The key override flag.
       */
      public final void setKeyOverride(boolean override)
      {
        application.getHandle().setKeyOverride(override);
      }

      /**
       * @return True for partial screen shift.
       */
      public final boolean isPartialShift()
      {
        return application.getHandle().isPartialShift();
      }

      /**
       * Shuts down the application.
       */
      public final void shutdown()
      {
        ((ComponentApplication)application).shutdown();
      }

      /**
       * Deactivates the application.
       */
      public final void deactivate()
      {
        ((ComponentApplication)application).deactivate();
      }

      /**
       * Returns the message router of the application.
       */
      public final MessageRouter getRouter()
      {
        return application.getManager();
      }

      /**
       * Returns the Feature designated by the provided reference.
       * @param ref The Feature designator.
       */
      public final Feature findFeature(FeatureRef ref)
      {
        return application.findFeature(ref);
      }

      public final Feature findFeature(KeyPressEvent message)
      {
        return application.findFeature(message);
      }
    };

    // Attach the Event sink to this Presenter and its Components.
    super.setChildManager(eventSink);
    // Any of the three components may be null; a null one simply receives no sink.
    if (startup != null)
      startup.setManager(eventSink);
    if (pageView != null)
      pageView.setManager(eventSink);
    if (pageHost != null)
      pageHost.setHandler(eventSink);

    // The fields are set only after the sinks are attached.
    this.startup = startup;
    this.pageView = pageView;
    this.pageHost = pageHost;

    // Look up the command queue interface.
    commandQueue = (MessageQueue)
      SystemManager.getService(appClass == null ?
              appClass = lookupClass("app.MessageQueue") : appClass).
      getInterface(appClass == null ?
              appClass = lookupClass("app.MessageQueue") : appClass);
  }

//------------------------------------------------------------------------------
  /**
   * Pauses the children of the controlling composite component.
   */
  public void showPage()
  {
    ((CompositeComponent)getController()).pauseChildren();
  }

//------------------------------------------------------------------------------
  /**
   * Creates a broadcast sink, or returns null if there is no router.
   */
  private final Proxy createSink(MessageFamily family, MessageSink2 sink)
  {
    // Returns null when the application has no router, so callers must handle a null Proxy.
    return
      application.getManager() != null ?
      application.getManager().subscribe(sink, family) : null;
  }

//------------------------------------------------------------------------------
  /**
   * Releases a broadcast sink.
   */
  private final void releaseSink(Proxy proxy)
  {
    // Expects the router to be present; unlike createSink there is no null check here.
    application.getManager().unsubscribe(proxy);
  }

//------------------------------------------------------------------------------
  /**
   * @param listener The listener to attach to this Presenter.
   */
  private final void attachListener(ComponentView listener)
  {
    // The new listener replaces any earlier one without detaching it.
    this.listener = listener;
    // Only the pending flag is dropped; no refresh event is sent here.
    if (refreshPending)
      clearRefresh();
  }

//------------------------------------------------------------------------------
  /**
   * Detaches a previously attached listener.
   * @param listener The listener to detach from this Presenter.
   */
  private final void detachListener(ComponentView listener)
  {
    // Only the currently attached instance is detached, so an older listener cannot remove a newer
    // one.
    if (this.listener == listener)
      this.listener = null;
  }

//------------------------------------------------------------------------------
  /**
   * @param itemList The list of items to make active.
   */
  private final void setActiveItems(Feature[] itemList)
  {
    // itemList must not be null, since its length is read first.
    boolean isNewList = false;
    boolean[] oldDrawStates = null;
    Feature[] oldItems = new Feature[0];

    // Check whether the list of items changed.
    if (itemList.length == activeItems.length)
    {
      // Items are compared by identity and position. For example, onStart passing activeItems back
      // in is not a new list, so the recorded states survive.
      for (int i = 0; i < activeItems.length; i++)
      {
        if (activeItems[i] != itemList[i])
        {
          isNewList = true;
          break;
        }
      }
    }
    else
      isNewList = true;

    // Keep the previous items and their states, and record the states of
    // the new items.
    if (isNewList)
    {
      // For an unchanged list oldItems stays empty, so nothing is restored below. While
      // activeItems is still the initial empty array, oldDrawStates is null but is never indexed.
      oldItems = activeItems;
      oldDrawStates = drawStates;

      activeItems = itemList;
      // States are recorded before a suspended call disables the items, so onStop can restore the
      // values the items had on arrival. Null entries record false.
      drawStates = new boolean[itemList.length];

      for (int i = 0; i < itemList.length; i++)
      {
        if (itemList[i] != null)
          drawStates[i] = itemList[i].isEnabled();
      }
    }

    if (suspended)
    {
      // Disable the new items.
      for (int i = 0; i < itemList.length; i++)
      {
        if (itemList[i] != null)
          itemList[i].setEnabled(false);
      }

      // The handle receives the list after the new items are disabled and before the previous
      // items get their states back.
      application.getHandle().setFeatures(itemList);

      // Restore the states of the previous items.
      for (int i = 0; i < oldItems.length; i++)
      {
        if (oldItems[i] != null)
          oldItems[i].setEnabled(oldDrawStates[i]);
      }
    }
    else
      application.getHandle().setFeatures(itemList);
  }

//------------------------------------------------------------------------------
  /**
   * @param c The item to add.
   */
  private final void addContent(ContentEntry c)
  {
    application.getHandle().addContent(c);
  }

//------------------------------------------------------------------------------
  /**
   * Associates a key command with a key and registers it with a delay.
   * @param command The key command.
   * @param delay The delay.
   * @param key The key slot.
   */
  private final void addKeyCommand(String command, int delay, int key)
  {
    // Keys out of range use the last slot.
    if (key > 5 || key < 0)
      key = 5;

    // Remove any prior command for this key.
    if (keyCommands[key] != null)
      commandQueue.removeCommand(keyCommands[key]);

    // Here the delay goes to the queue, while addKeyCommandWithDelay puts it into the MessageBox
    // instead. Out-of-range keys such as 7 and -1 both land in slot 5 and replace each other.
    keyCommands[key] = new MessageBox(command, key);
    commandQueue.addCommand(keyCommands[key], delay);
  }

//------------------------------------------------------------------------------
  /**
   * Associates a key command created with a delay with a key.
   * @param command The key command.
   * @param delay The delay.
   * @param key The key slot.
   */
  private final void addKeyCommandWithDelay(String command, int delay, int key)
  {
    // Keys out of range use the last slot.
    if (key > 5 || key < 0)
      key = 5;

    // Remove any prior command for this key.
    if (keyCommands[key] != null)
      commandQueue.removeCommand(keyCommands[key]);

    keyCommands[key] = new MessageBox(command, delay, key);
    // The queue receives no separate delay for this command.
    commandQueue.addCommand(keyCommands[key]);
  }

//------------------------------------------------------------------------------
  /**
   * Associates a key command with a key.
   * @param command The key command.
   * @param key The key slot.
   */
  private final void addKeyCommandSimple(String command, int key)
  {
    // Keys out of range use the last slot.
    if (key > 5 || key < 0)
      key = 5;

    // Remove any prior command for this key.
    if (keyCommands[key] != null)
      commandQueue.removeCommand(keyCommands[key]);

    keyCommands[key] = new MessageBox(command, key);
    // Same slot handling as addKeyCommand, with no delay at all.
    commandQueue.addCommand(keyCommands[key]);
  }

//------------------------------------------------------------------------------
  /**
   * Removes the key command for the specified key.
   * @param key The key slot.
   */
  private final void removeKeyCommand(int key)
  {
    // Keys out of range use the last slot.
    if (key > 5 || key < 0)
      key = 5;

    // Remove any prior command for this key.
    if (keyCommands[key] != null)
      commandQueue.removeCommand(keyCommands[key]);

    // Clearing the slot keeps a later add from removing the same command a second time.
    keyCommands[key] = null;
  }

//------------------------------------------------------------------------------
  /**
   * Sends an event to the attached listener.
   * @return True if a listener was attached.
   */
  public final boolean sendEvent(int eventId, Object content)
  {
    // Without a listener the event is dropped, not queued; the caller learns this only from the
    // false result.
    if (listener != null)
    {
      listener.dispatch(new ViewEvent(eventId, this, content));
      return true;
    }
    else
      return false;
  }

//------------------------------------------------------------------------------
  /**
   * @param message The SysMessage sent by the message queue.
   */
  public void sinkMessage(SysMessage message)
  {
    ViewEvent event;

    // Make sure that a listener is attached.
    if (listener != null)
    {
      // The SysMessage itself becomes the event content; without a listener the message is
      // discarded.
      event = new ViewEvent(2097158, this, message);
      listener.dispatch(event);
    }
  }

//------------------------------------------------------------------------------
  /**
   * Routes an Event to the named Component.
   * @param event The Event to send.
   * @param name The name of the addressee.
   */
  private final void routeEvent(Event event, String name, 
                                CompositeComponent sender)
  {
    // frameHandler is assigned only in onShow, so routing before that dereferences null.
    frameHandler.sendTo(event, name, sender);
  }

//------------------------------------------------------------------------------
  /**
   * Routes an Event.
   * @param event The Event to send.
   */
  private final void routeEvent(Event event, CompositeComponent sender)
  {
    frameHandler.dispatch(event, sender);
  }

//------------------------------------------------------------------------------
  public void onShow()
  {
    MessageSink2 messageSink;
    Messenger forwarder;

    // Delivers Events to the target Components.
    forwarder = new Messenger()
    {
      /**
       * @param message The Event to forward.
       * @param container The recipient Component.
       */
      public void dispatch(Event message, CompositeComponent container)
      {
        // Used for message id 1: the event goes straight to the container.
        container.forward(message);
      }

      /**
       * @param message The Event to forward.
       * @param name The name of the recipient Component.
       * @param container The receiving Component.
       */
      public void sendTo(Event message, String name,
                    CompositeComponent container)
      {
        // Used for message id 2: the container receives the event together with the target name.
        container.receiveFrom(message, name);
      }
    };

    // Unpacks Messenger messages and hands them to the forwarder.
    messageSink = new MessageSink2()
    {
      private final Messenger messenger;

      {
        messenger = forwarder;
      }

      public void sinkMessage(SysMessage message)
      {
        route(messenger, message);
      }

      /**
       * @param forwarder The forwarder of the Events.
       * @param message The message to forward.
       */
      private static void route(Messenger forwarder, SysMessage message)
      {
        // Families are compared by id; messages of any other family are ignored.
        if (message.getFamily().getID() == Messenger.FAMILY.getID())
        {
          ExtendedMessage extendedMessage = (ExtendedMessage)message;

          // Id 1 carries the event and container in P1 and P2; id 2 puts a name in P2 and the
          // container in P3. Other ids are ignored.
          switch (extendedMessage.getMessageId())
          {
          case 1:
            forwarder.dispatch
              ((Event)extendedMessage.getP1(),
               (CompositeComponent)extendedMessage.getP2());
            break;

          case 2:
            forwarder.sendTo
              ((Event)extendedMessage.getP1(),
               (String)extendedMessage.getP2(),
               (CompositeComponent)extendedMessage.getP3());
            break;
          };
        }
      }
    };

    // Register the sink for this family.
    frameHandler = (Messenger)getEventSink().getRouter().
                                subscribe(messageSink, Messenger.FAMILY);

    // frameHandler is set before the children are attached. The object returned by subscribe
    // serves both as this Messenger and as the Proxy released in onDetach.
    super.attach();
  }

//------------------------------------------------------------------------------
  /**
   * Releases the Event handler after the base class is notified.
   */
  public void onDetach()
  {
    super.release();
    // Releases the subscription made in onShow, after the children are released; frameHandler
    // still holds the released reference.
    releaseSink((Proxy)frameHandler);
  }

//------------------------------------------------------------------------------
  /**
   * Shows the attached listener, or marks a refresh as pending.
   */
  public void onResume()
  {
    // A resume without a listener is remembered; attachListener clears the flag.
    if (listener != null)
      listener.show();
    else
      refreshPending = true;
  }

  /**
   * Sends a refresh event to the listener.
   */
  void onRefresh()
  {
    // Requires an attached listener, since listener is not checked here.
    ViewEvent event = new ViewEvent(2097205, this);
    listener.dispatch(event);
  }

//------------------------------------------------------------------------------
  public void onCreate()
  {
  }

//------------------------------------------------------------------------------
  /**
   * Disables the active items.
   */
  public void onStart()
  {
    // The flag is set first so that re-applying the list takes the disabling path. Because the
    // same array is passed, the recorded states are kept.
    suspended = true;
    // An empty list needs no re-applying.
    if (activeItems.length > 0)
      setActiveItems(activeItems);
  }

//------------------------------------------------------------------------------
  /**
   * Hides the attached listener, or shuts down the application if no
   * listener is attached.
   */
  public void onPause()
  {
    // Without a listener, a pause shuts the application down rather than hiding anything.
    if (listener != null)
      listener.hide();
    else
    {
      ((ComponentApplication)application).shutdown();
    }
  }

//------------------------------------------------------------------------------
  /**
   * Restores the enabled state of the active items.
   */
  public void onStop()
  {
    // Cleared first so that setActiveItems below only hands the list to the handle.
    suspended = false;

    // drawStates is always replaced together with activeItems, so their indexes match.
    for (int i = 0; i < activeItems.length; i++)
    {
      if (activeItems[i] != null)
        activeItems[i].setEnabled(drawStates[i]);
    }

    setActiveItems(activeItems);
  }

//------------------------------------------------------------------------------
  /**
   * Restores the enabled state of the active items and clears them.
   */
  public void onDestroy()
  {
    // Items get their recorded states back before the list is dropped; drawStates is kept but no
    // longer indexed.
    for (int i = 0; i < activeItems.length; i++)
    {
      if (activeItems[i] != null)
        activeItems[i].setEnabled(drawStates[i]);
    }

    activeItems = new Feature[0];
  }

//------------------------------------------------------------------------------
  /**
   * @param menu The menu to populate.
   */
  void populateMenu(MenuListener menu)
  {
    ViewEvent event;

    // An attached listener other than the page view handles the menu.
    event = new ViewEvent(2101309, this, menu);
    // With the page view as listener, or no listener, the menu gets the empty default entry
    // instead.
    if (listener != pageView && listener != null)
      listener.dispatch(event);
    else
      menu.menuChanged("", 0, 0, 0, null);
  }

//------------------------------------------------------------------------------
  /**
   * Return the callback interface used by the child Components.
   */
  public ChildManager getEventSink()
  {
    return eventSink;
  }

  /**
   * Cache for the command queue class, shared by all instances and loaded on the first
   * construction.
   */
  static Class appClass;
//------------------------------------------------------------------------------
  /**
   * @param className The name of the Class to load.
   */
  static Class lookupClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException ex)
    {
      // The checked exception becomes an error, so a missing class fails construction.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

//------------------------------------------------------------------------------
  /**
   * Clears the refresh pending flag.
   */
  public void clearRefresh()
  {
    refreshPending = false;
  }
}
