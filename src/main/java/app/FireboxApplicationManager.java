package app;

import app.comp.HasGraphics;
import app.sys.MessageRouter;
import app.sys.Resource;
import app.sys.SysListener;
import app.sys.SystemManager;
import cip.display.r2d.DisplayTarget;
import cip.display.r2d.ImageNode;
import cip.display.r2d.OwnedItem;
import cip.display.r2d.R2d;
import cip.display.r2d.SkinManager;
import cip.display.r2d.TouchGroup;

import java.util.Vector;

/**
 * The phone's application manager: one window item per application, and the host of the task
 * bars, which hear of every window added, removed and brought to the front.
 */
public class FireboxApplicationManager extends ApplicationManager implements h {
  private final Vector taskBars = new Vector();

  /**
   * The prompt line over the soft keys, as resources one holder at a time draws on: an icon at
   * each end and the text between them.
   */
  private final Vector promptResources = new Vector();

  protected boolean onPreload() {
    boolean result = super.onPreload();

    if (result) {
      SystemManager.register(h.class, this);
    }
    return result;
  }

  /**
   * The task bar draws in the title-bar window, which is shown from here on, and registers itself
   * as one of this manager's task bars; its animations run on this module's router.
   */
  protected boolean onLoad() {
    boolean result = super.onLoad();

    HasGraphics graphics = new HasGraphics() {
      public MessageRouter getGraphics() {
        return getManager();
      }
    };
    new TaskBar(graphics, getManager(), SkinManager.kateWindow);
    SkinManager.kateWindow.show();
    addPromptResources(graphics);
    return result;
  }

  protected void onUnload() {
    for (int i = 0; i < promptResources.size(); i++) {
      SystemManager.removeResource((Resource)promptResources.elementAt(i));
    }
    promptResources.removeAllElements();
    SystemManager.unregister(h.class);
    super.onUnload();
  }

  /**
   * The prompt line's icons play on the root window over what the screen buffer holds there; its
   * text is the root window's row between them.
   */
  private void addPromptResources(HasGraphics graphics) {
    TouchGroup root = R2d.getRootWindow();
    promptResources.addElement(new DisplayTarget("application.prompt.icon.left",
        new ImageNode(graphics, root, SkinManager.REGION_SOFTKEY_ICON_LEFT.getPosition(), SkinManager.iconNoIcon, SkinManager.screenBuffer, 0)));
    promptResources.addElement(new OwnedItem("application.prompt.text", root));
    promptResources.addElement(new DisplayTarget("application.prompt.icon.right",
        new ImageNode(graphics, root, SkinManager.REGION_SOFTKEY_ICON_RIGHT.getPosition(), SkinManager.iconNoIcon, SkinManager.screenBuffer, 0)));
    for (int i = 0; i < promptResources.size(); i++) {
      SystemManager.addResource((Resource)promptResources.elementAt(i));
    }
  }

  public SysListener getInterface(Class f) {
    if (f == h.class) {
      return this;
    }
    return super.getInterface(f);
  }

  /**
   * A task bar added late is told of the windows that already stand, the active one last.
   */
  public void addTaskBar(TaskBarOps taskBar) {
    synchronized (taskBars) {
      taskBars.addElement(taskBar);
    }

    AppWindowItem[] handles = getApplicationHandles();
    for (int i = 0; i < handles.length; i++) {
      taskBar.addItem(handles[i]);
    }
    if (getActiveHandle() != null) {
      taskBar.changeActive(null, getActiveHandle());
    }
  }

  public void removeTaskBar(TaskBarOps taskBar) {
    synchronized (taskBars) {
      taskBars.removeElement(taskBar);
    }
  }

  private TaskBarOps[] getTaskBars() {
    synchronized (taskBars) {
      TaskBarOps[] bars = new TaskBarOps[taskBars.size()];
      taskBars.copyInto(bars);
      return bars;
    }
  }

  protected AppWindowItem createHandle(Application app, TaskBarListener taskbarlistener, FeatureListener2 featurelistener) {
    AppWindowItem handle = new WindowItem(app, taskbarlistener, featurelistener);

    TaskBarOps[] bars = getTaskBars();
    for (int i = 0; i < bars.length; i++) {
      bars[i].addItem(handle);
    }
    return handle;
  }

  /**
   * The incoming window becomes the active one; from is null when nothing was active.
   */
  protected void bindHandles(AppWindowItem from, AppWindowItem to) {
    if (from != null && from != to) {
      from.setActive(false);
    }
    to.setActive(true);

    TaskBarOps[] bars = getTaskBars();
    for (int i = 0; i < bars.length; i++) {
      bars[i].changeActive(from, to);
    }
  }

  /**
   * The window of one application: its soft-key features, which tell the application when they are
   * invoked, and the content it shows.
   */
  private final class WindowItem extends AppWindowItem {
    private Feature[] features = new Feature[0];
    private final Vector contents = new Vector();
    private boolean active = false;
    private boolean suspended = false;
    private boolean keyOverride = false;
    private int priority = Application.PRIORITY_NORMAL;

    WindowItem(Application app, TaskBarListener taskBarListener, FeatureListener2 featureListener) {
      super(app, taskBarListener, featureListener);
    }

    /**
     * The application hears of the new features when they are invoked; the old ones are let go.
     */
    public synchronized void setFeatures(Feature[] f) {
      for (int i = 0; i < features.length; i++) {
        if (features[i] instanceof Message) ((Message)features[i]).removeFeatureListener(getFeatureListener());
      }
      features = f != null ? f : new Feature[0];
      for (int i = 0; i < features.length; i++) {
        if (features[i] instanceof Message) ((Message)features[i]).addFeatureListener(getFeatureListener());
      }
    }

    /**
     * The feature that carries the key as its data.
     */
    public synchronized Feature findFeature(KeyPressEvent keyPressed) {
      for (int i = 0; i < features.length; i++) {
        if (features[i] != null && features[i].getData() == keyPressed) return features[i];
      }
      return null;
    }

    public synchronized Feature findFeature(FeatureRef f) {
      int index = f.getIndex();
      return index >= 0 && index < features.length ? features[index] : null;
    }

    public synchronized ContentEntry findContent(String url) {
      for (int i = contents.size() - 1; i >= 0; i--) {
        ContentEntry entry = (ContentEntry)contents.elementAt(i);
        if (entry.getUrl() != null && entry.getUrl().equals(url)) return entry;
      }
      return null;
    }

    public synchronized ContentEntry currentContent() {
      return contents.isEmpty() ? null : (ContentEntry)contents.lastElement();
    }

    /**
     * The entry becomes the current content; an entry added again moves to the end. Null is
     * ignored.
     */
    public synchronized void addContent(ContentEntry e) {
      if (e != null) {
        contents.removeElement(e);
        contents.addElement(e);
      }
    }

    /**
     * The window keeps no timers of its own, so the delay does not hold the entry back.
     */
    public void addContent(ContentEntry e, long delay) {
      addContent(e);
    }

    public synchronized void setActive(boolean active) {
      this.active = active;
    }

    public synchronized boolean isActive() {
      return active;
    }

    public synchronized void setPriority(int priority) {
      this.priority = priority;
    }

    public synchronized void setSuspended(boolean suspended) {
      this.suspended = suspended;
    }

    public synchronized void setKeyOverride(boolean override) {
      keyOverride = override;
    }

    /**
     * Every window takes the whole screen.
     */
    public boolean isPartialShift() {
      return false;
    }

    /**
     * Leaves the task bars as well as the application.
     */
    protected void release() {
      TaskBarOps[] bars = getTaskBars();
      for (int i = 0; i < bars.length; i++) {
        bars[i].removeItem(this);
      }
      setFeatures(new Feature[0]);
      super.release();
    }
  }
}
