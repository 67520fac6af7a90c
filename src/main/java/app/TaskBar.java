package app;

import cip.callagent.ForwardProperty;
import cip.callagent.LineProperty;
import app.comp.HasGraphics;
import cip.display.r2d.Color;
import cip.display.r2d.ImageNode;
import cip.display.r2d.Point;
import cip.display.r2d.Rect;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TextItem;
import cip.display.r2d.Ticker;
import cip.display.r2d.TouchGroup;
import cip.display.r2d.Unloadable;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.SysMessage;
import app.sys.SystemManager;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;
import app.sys.TimerProvider.TimerHandle;
import cip.collections.util.Cursor;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.ElementCursor;
import cip.collections.util.Sequence;

import java.util.Hashtable;

/**
 * Displays a list of the running or suspended Applications.
 */
public final class TaskBar implements TimerProvider, TaskBarOps {
  private final int index = -1;
  private final HasGraphics graphics;
  private final TouchGroup taskBarWindow;
  private MessageRouter frame;
  /**
   * These are static, so every TaskBar instance shares them, and dispose on any one clears them
   * for all. itemsByWindow maps each AppWindowItem to its TaskItem, and itemList holds the
   * TaskItems in layout order.
   */
  private static final Hashtable itemsByWindow = new Hashtable(20);
  private static final Sequence itemList = new DoublyLinkedList();
  private Ticker lineButton;
  private TextItem forwardButton;
  private ImageNode statusLabel;
  private TimerHandle timerListener;
  /**
   * Timer.nullTimer means no alternation timer is running; relayout creates one when the labels
   * overflow and cancels it when they fit.
   */
  private Timer reorderTimer = Timer.nullTimer;
  /**
   * Chooses which label relayout shows when both can't fit; timerFired flips it, and a layout
   * where both fit resets it to true.
   */
  private boolean showFirst = true;

  private static final int REORDER_DELAY_MS = 6000;
  private static final String TASKBAR_ORDER_KEY = "taskbarOrder";

  /**
   * Pixel sizes used by relayout: the space kept free at the right edge, and the ticker's width
   * when both labels are shown.
   */
  private final int RIGHT_MARGIN = 22;
  private final int BUTTON_WIDTH = 130;

  private String lineDn = "";
  private LineProperty lineProp;
  private ForwardProperty forwardProp;
  private boolean forwardActive = false;
  private IPropertyListener propertyListener;

  TaskBar(final HasGraphics graphics, final MessageRouter frame, final TouchGroup appWindow) {
    this.graphics = graphics;
    this.taskBarWindow = appWindow;
    this.frame = frame;

    // The sink is subscribed before any timer can exist, so timerListener is ready when relayout
    // creates the alternation Timer.
    this.timerListener = (TimerHandle)frame.subscribe(
        new MessageSink2() {
          private final TimerProvider taskBar;

          // The release sits in finally, so a message is released even when its handler throws;
          // the throwable is only printed.
          public void sinkMessage(final SysMessage m) {
            // dispatch to the appropriate method
            try {
              dispatch(taskBar, m);
            } catch (Throwable t) {
              t.printStackTrace();
            } finally {
              // always release the message
              m.release();
            }
          }

          // Messages of other families are ignored. Within the timer family, id 1 calls
          // timerFired, id 2 calls timerCanceled, and any other id is dropped.
          private static void dispatch(final TimerProvider receiver, final SysMessage m) {
            if (m.getFamily().getID() == TimerProvider.FAMILY.getID()) {
              TimerMessage h = (TimerMessage)m;
              if (m.getMessageId() == 1) {
                receiver.timerFired(TimerMessage.getTimer(h));
              } else if (m.getMessageId() == 2) {
                receiver.timerCanceled(TimerMessage.getTimer(h));
              }
            }
          }

          {
            taskBar = (TimerProvider)TaskBar.this;
          }
        }, TimerProvider.FAMILY);

    // One listener serves both line-1 properties and tells them apart by name. Change and add
    // events re-read the property; removal resets to an empty DN or to no forwarding.
    this.propertyListener = new IPropertyListener() {
      private final TaskBar taskBar;

      public void propertyChanged(Property prop) {
        if (prop.getName().equals(LineProperty.createPropertyName(1))) {
          try {
            taskBar.lineProp = (LineProperty)SystemManager.getPropertyServices().getProperty(LineProperty.createPropertyName(1));
            taskBar.lineDn = taskBar.lineProp.getFullyQualifiedDn();
          } catch (PropertyException e) {
            taskBar.lineDn = "";
          }

          if (taskBar.forwardButton != null) {
            taskBar.forwardButton.setText(taskBar.lineDn);
            taskBar.relayout();
          }
        } else if (prop.getName().equals(ForwardProperty.createPropertyName(1))) {
          try {
            taskBar.forwardProp = (ForwardProperty)SystemManager.getPropertyServices().getProperty(ForwardProperty.createPropertyName(1));
            // Forwarding counts as active whenever the forward-all number is non-empty; a failed
            // read turns it off.
            taskBar.forwardActive = !taskBar.forwardProp.getForwardAllNumber().equals("");
          } catch (PropertyException e) {
            taskBar.forwardActive = false;
          }

          if (taskBar.statusLabel != null) {
            taskBar.statusLabel.setTarget(taskBar.forwardActive == true ? SkinManager.iconCallForwardAll : SkinManager.iconNoIcon);
          }
        }
      }
      public void propertyRemoved(Property prop) {
        if (prop.getName().equals(LineProperty.createPropertyName(1))) {
          taskBar.lineDn = "";

          if (taskBar.forwardButton != null) {
            taskBar.forwardButton.setText(taskBar.lineDn);
            taskBar.relayout();
          }
        } else if (prop.getName().equals(ForwardProperty.createPropertyName(1))) {
          taskBar.forwardActive = false;

          if (taskBar.statusLabel != null) {
            taskBar.statusLabel.setTarget(taskBar.forwardActive == true ? SkinManager.iconCallForwardAll : SkinManager.iconNoIcon);
          }
        }
      }

      public void propertyAdded(Property prop) {
        if (prop.getName().equals(LineProperty.createPropertyName(1))) {
          try {
            taskBar.lineProp = (LineProperty)SystemManager.getPropertyServices().getProperty(LineProperty.createPropertyName(1));
            taskBar.lineDn = taskBar.lineProp.getFullyQualifiedDn();
          } catch (PropertyException e) {
            taskBar.lineDn = "";
          }

          if (taskBar.forwardButton != null) {
            taskBar.forwardButton.setText(taskBar.lineDn);
            taskBar.relayout();
          }
        } else if (prop.getName().equals(ForwardProperty.createPropertyName(1))) {
          try {
            taskBar.forwardProp = (ForwardProperty)SystemManager.getPropertyServices().getProperty(ForwardProperty.createPropertyName(1));
            taskBar.forwardActive = !taskBar.forwardProp.getForwardAllNumber().equals("");
          } catch (PropertyException e) {
            taskBar.forwardActive = false;
          }

          if (taskBar.statusLabel != null) {
            taskBar.statusLabel.setTarget(taskBar.forwardActive == true ? SkinManager.iconCallForwardAll : SkinManager.iconNoIcon);
          }
        }
      }
      {
        taskBar = TaskBar.this;
      }

    };

    // Listeners are added before the initial values are read, so a change made after registration
    // still reaches the listener. Any failure leaves the defaults: an empty DN and no forwarding.
    try {
      SystemManager.getPropertyServices().addListener(propertyListener, LineProperty.createPropertyName(1));
    } catch (Exception e) {
      lineDn = "";
    }

    try {
      SystemManager.getPropertyServices().addListener(propertyListener, ForwardProperty.createPropertyName(1));
    } catch (Exception e) {
      forwardActive = false;
    }

    try {
      lineProp = (LineProperty)SystemManager.getPropertyServices().getProperty(LineProperty.createPropertyName(1));
      lineDn = lineProp.getFullyQualifiedDn();
    } catch (Exception e) {
      lineDn = "";
    }

    try {
      forwardProp = (ForwardProperty)SystemManager.getPropertyServices().getProperty(ForwardProperty.createPropertyName(1));
      forwardActive = !forwardProp.getForwardAllNumber().equals("");
    } catch (Exception e) {
      forwardActive = false;
    }

    // For a title bar W wide, the ticker spans x 0 to 130 and the text item starts at x 130 with
    // width W - 130 - 22, for example 168 when W is 320; relayout moves both later.
    int lineButtonWidth = BUTTON_WIDTH;

    this.lineButton = new Ticker(
      graphics,
      appWindow,
      new Rect(0, 0, lineButtonWidth, SkinManager.REGION_TITLE_BAR.getHeight()),
      0L,
      1,
      2,
      Color.WHITE,
      SkinManager.fontTaskbar,
      0
      );

    lineButton.setMargin(25165824);
    lineButton.setPainter(SkinManager.screenBuffer);

    this.forwardButton = new TextItem(
      graphics,
      appWindow,
      new Rect(0, 0, SkinManager.REGION_TITLE_BAR.getWidth() - lineButtonWidth  - RIGHT_MARGIN, SkinManager.REGION_TITLE_BAR.getHeight()),
      lineDn,
      0,
      2,
      Color.WHITE,
      SkinManager.fontTaskbar
      );

    this.forwardButton.setMargin(25165824);
    this.forwardButton.setPosition(new Point(lineButtonWidth, 0));
    this.forwardButton.setPainter(SkinManager.screenBuffer);

    // The status icon starts with the no-icon image and switches to the forward-all image if
    // forwarding was found active.
    this.statusLabel = new ImageNode(
      graphics,
      appWindow,
      SkinManager.ORIGIN_SOFTKEY_TOP,
      SkinManager.iconNoIcon,
      SkinManager.screenBuffer,
      0
      );
    statusLabel.setTarget(forwardActive == true ? SkinManager.iconCallForwardAll : SkinManager.iconNoIcon);

    statusLabel.setVisible(true);

    ((h)SystemManager.getService(hostClass != null ? hostClass : (hostClass = loadClass("app.h"))).getInterface(hostClass != null ? hostClass : (hostClass = loadClass("app.h")))).addTaskBar(this);
  }

  /**
   * Undoes the constructor. It detaches from the host service and removes both property listeners,
   * ignoring failures. It then destroys every item's icon window and the label nodes, unsubscribes
   * the timer sink and cancels a running alternation timer.
   */
  public void dispose() {
    ((h)SystemManager.getService(hostClass != null ? hostClass : (hostClass = loadClass("app.h"))).getInterface(hostClass != null ? hostClass : (hostClass = loadClass("app.h")))).removeTaskBar(this);

    itemsByWindow.clear();

    try {
      SystemManager.getPropertyServices().removeListener(propertyListener, LineProperty.createPropertyName(1));
    } catch (Exception e) {
    }

    try {
      SystemManager.getPropertyServices().removeListener(propertyListener, ForwardProperty.createPropertyName(1));
    } catch (Exception e) {
    }

    ElementCursor ec = itemList.iterator();
    while (ec.hasNext()) {
      ((TaskItem)ec.next()).dispose();
    }

    itemList.clear();
    this.forwardButton.setText("");
    this.forwardButton = null;
    statusLabel.setVisible(true);
    statusLabel.destroy();
    this.statusLabel = null;

    lineButton.destroy();
    lineButton = null;

    frame.unsubscribe(timerListener);
    timerListener = null;
    if (reorderTimer != Timer.nullTimer) {
      reorderTimer.cancel();
      reorderTimer = null;
    }
  }

  /**
   * Adds a taskbar icon for the Application of the given item.
   * @param e the AppWindowItem being added.
   */
  public void addItem(final AppWindowItem e) {
    // The icon is an unfocused Unloadable in the title-icon region at the origin; relayout
    // positions it.
    Application app = e.getApplication();

    Unloadable window = new Unloadable(
        graphics,
        taskBarWindow,
        SkinManager.REGION_TITLE_ICON,
        SkinManager.screenBuffer,
        Point.ORIGIN,
        app,
        false,
        false
        );
    window.unfocus();

    // The TaskItem reads its order from the application's taskbarOrder parameter, or uses -1
    // without one.
    TaskItem child = new TaskItem(app, window);

    itemsByWindow.put(e, child);

    // The loop walks past items of lower order. At the first item that isn't lower, insertItem is
    // used unless that item is the last; reaching the last item always uses add. Example: with
    // orders 1, 5, 9 and a new order 3, insertItem is called at 5. With orders 1, 5 and a new 3,
    // the cursor reaches 5 as the last item and calls add.
    Cursor c = itemList.iterator();
    if (c.hasNext()) {
      while (c.hasNext()) {
        if (((TaskItem)c.next()).getOrder() < child.getOrder() && c.hasNext()) {
          continue;
        }
        if (c.hasNext()) {
          c.insertItem(child);
          break;
        }
        c.add(child);
      }
    } else {
      c.add(child);
    }

    relayout();
  }

  /**
   * Removes the taskbar icon of the given item.
   * @param e the AppWindowItem being closed.
   */
  public void removeItem(final AppWindowItem e) {
    // e must have been added; the lookup result is used without a null check.
    Application app = e.getApplication();

    TaskItem si = (TaskItem)itemsByWindow.get(e);

    itemList.remove(si);

    si.dispose();

    si = null;
    itemsByWindow.remove(e);

    relayout();
  }

  /**
   * Notifies that the current active AppWindowItem has changed.  The
   * specified AppWindowItem is now active.
   * @param O old AppWindowItem
   * @param N new AppWindowItem
   */
  public void changeActive(final AppWindowItem O, final AppWindowItem N) {
    // O may be null, but N must have an item. The old item's icon gets setSuspended(false) and the
    // new one's gets setSuspended(true).
    if (O != null) ((TaskItem)itemsByWindow.get(O)).setSuspended(false);
    ((TaskItem)itemsByWindow.get(N)).setSuspended(true);
    relayout();
  }

  public void setFocused(final AppWindowItem e, final boolean focused) {
    ((TaskItem)itemsByWindow.get(e)).setFocused(focused);
    relayout();
  }


 /**
  * Indicates that a window is now visibly shown, or obscured completely.
  * @param e
  * @param shown
  */
  public void setShown(final AppWindowItem e, final int shown) {
    ((TaskItem)itemsByWindow.get(e)).setShown(shown);
  }

  /**
   * Lays out the taskbar application icons from left to right.
   * If the labels do not fit beside the icons, a timer alternates
   * which of the two labels is shown.
   */
  private void relayout() {
    // Only items whose application handle is active get a position, and each one shifts X by its
    // icon width. Both labels start hidden and are shown again below as space allows.
    int X = 0;
    int Y = 0;

    lineButton.setVisible(false);
    forwardButton.setVisible(false);

    ElementCursor c = itemList.iterator();
    while (c.hasNext()) {
      TaskItem si = (TaskItem)c.next();
      if (si.isActive()) {
        si.window.setPosition(new Point(X, Y));
        X += si.window.getBounds().getWidth();
        si.window.render(false);
      }
    }

    // Both labels fit when the space right of the icons, less the right margin and the ticker
    // width, still holds the text width. Example: a title bar 320 wide with 80 px of icons leaves
    // 320 - 80 - 22 - 130 = 88, so a 60 px text fits and a 100 px text starts the alternation.
    if (SkinManager.REGION_TITLE_BAR.getWidth() - X - RIGHT_MARGIN - BUTTON_WIDTH - forwardButton.getTextWidth() >= 0) {
      // show all

      if (reorderTimer != Timer.nullTimer) {
        reorderTimer.cancel();
        reorderTimer = Timer.nullTimer;
      }

      lineButton.setBoundsAt(
          new Rect(0, 0, BUTTON_WIDTH, SkinManager.REGION_TITLE_BAR.getHeight()),
          new Point(X, 0)
     );

      forwardButton.setBoundsAt(
          new Rect(0, 0, SkinManager.REGION_TITLE_BAR.getWidth() - X - RIGHT_MARGIN - BUTTON_WIDTH, SkinManager.REGION_TITLE_BAR.getHeight()),
          new Point(X + BUTTON_WIDTH, 0)
        );

      lineButton.setVisible(true);
      lineButton.render(false);

      forwardButton.setVisible(true);
      forwardButton.render(false);

      showFirst = true;

    } else {
      // can't show all
      if (reorderTimer == Timer.nullTimer) {
        // The timer is created once per overflow, and each firing reaches timerFired through the
        // subscribed sink.
        reorderTimer = new Timer(timerListener, REORDER_DELAY_MS, "AppFrameTaskBar.reorderTaskBar");
      }

      // The label shown takes all the space between the icons and the right margin.
      if (showFirst) {
        // show first

        lineButton.setBoundsAt(
            new Rect(0, 0, SkinManager.REGION_TITLE_BAR.getWidth() - X - RIGHT_MARGIN, SkinManager.REGION_TITLE_BAR.getHeight()),
            new Point(X, 0)
            );
        lineButton.setVisible(true);
        lineButton.render(false);
      } else {
        // show next

        forwardButton.setBoundsAt(
            new Rect(0, 0, SkinManager.REGION_TITLE_BAR.getWidth() - X - RIGHT_MARGIN, SkinManager.REGION_TITLE_BAR.getHeight()),
            new Point(X, 0)
          );

        forwardButton.setVisible(true);
        forwardButton.render(false);
      }
    }

    statusLabel.setActive(false);

    // The window rect is reset to the title-bar region after every layout.
    taskBarWindow.setRect(SkinManager.REGION_TITLE_BAR);
  }

  public void timerCanceled(Timer timer) {
  }

  /**
   * Flips the label shown; relayout then checks the fit again, so once both labels fit the
   * alternation stops.
   */
  public void timerFired(Timer timer) {
    showFirst = !showFirst;
    relayout();
  }

  /**
   * Pairs an application with its taskbar icon window and its layout order.
   */
  private static final class TaskItem {
    private Application application;
    int order = 0;
    Unloadable window;

    TaskItem(Application application, Unloadable window) {
      this.application = application;
      this.window = window;

      // -1 is the order for applications without an integer taskbarOrder parameter.
      this.order = -1;

      Property p = application.getParam(TASKBAR_ORDER_KEY);
      if (p != null && (p instanceof IntegerProperty)) {
        order = ((IntegerProperty)p).getValue();
      }
    }

    public boolean isActive() {
      return application.isHandleActive();
    }

    public int getOrder() {
      return order;
    }

    /**
     * Only the value 1 displays the icon; every other value hides it.
     */
    public void setShown(int shown) {
      if (shown == 1) {
        window.setDisplayed(true);
      } else {
        window.setDisplayed(false);
      }
    }

    public void setSuspended(boolean suspended) {
      window.setSuspended(suspended);
    }

    public void setFocused(boolean focused) {
      if (focused) {
        window.focus();
      } else {
        window.unfocus();
      }
    }

    public void dispose() {
      window.destroy();
    }
  }

  /**
   * Set on first use by loadClass.
   */
  static Class hostClass;

  static Class loadClass(String s) {
         try {
            return Class.forName(s);
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
      }
    
 }
