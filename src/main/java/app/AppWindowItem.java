package app;

/**
 * Abstract base class for displayed window items.
 */
public abstract class AppWindowItem {
  private static final int SMALL_SIZE = 8;
  private static final int LARGE_SIZE = 12;

  private final Application application;
  private final TaskBarListener taskBarListener;
  private final FeatureListener2 featureListener;
  private boolean closed = false;

  /**
   * Create a new AppWindowItem for Application app.
   * @param app the Application that handles this item.
   */
  public AppWindowItem(final Application app, final TaskBarListener taskBarListener, final FeatureListener2 featureListener){
    this.application = app;
    this.taskBarListener = taskBarListener;
    this.featureListener = featureListener;
    // The Application receives this item before any subclass constructor has run, so subclass
    // fields are still unset if the handle is used during registration.
    app.setHandle(this);
  }

  public final Application getApplication() {
    return application;
  }

  /**
   * Sets the Features.
   * @param f the Features to set.
   */
  public abstract void setFeatures(final Feature[] f);

  /**
   * Retrieves the Feature for the specified KeyPressEvent.
   * @param keyPressed the keyPressed.
   * @return The Feature if found, or null if Feature not found.
   */
  public abstract Feature findFeature(final KeyPressEvent keyPressed);

  /**
   * Retrieves the Feature found at the specified FeatureRef.
   * @return The Feature if found, or null if Feature not found.
   */
  public abstract Feature findFeature(final FeatureRef f);

  /**
   * Searches for the ContentEntry with the specified URL.
   * @return The ContentEntry object found or null if not found.
   */
  public abstract ContentEntry findContent(final String url);

  /**
   * Retrieves the current ContentEntry.
   * @return The ContentEntry object found or null if not found.
   */
  public abstract ContentEntry currentContent();

  /**
   * Adds a ContentEntry.
   */
  public abstract void addContent(final ContentEntry e);
  public abstract void addContent(final ContentEntry e, long delay);

  /**
   * Activates/Deactivates the item for display.
   * @param active true indicates that this is the active selected
   *      AppWindowItem, false indicates that this is no longer active.
   */
  public abstract void setActive(final boolean active);

  /**
   * @return true if this AppWindowItem is active.
   */
  public abstract boolean isActive();

  /**
   * Updates the app window priority.
   * @param priority the new priority.
   */
  public abstract void setPriority(final int priority);

  /**
   * Suspends or resumes the item; a suspended item keeps its features disabled.
   */
  public abstract void setSuspended(final boolean suspended);

  /**
   * @param override true while the application takes the keys the phone would handle itself.
   */
  public abstract void setKeyOverride(final boolean override);

  /**
   * @return true if the application shows in part of the screen only.
   */
  public abstract boolean isPartialShift();

  public final TaskBarListener getListener() {
    return taskBarListener;
  }

  public final FeatureListener2 getFeatureListener() {
    return featureListener;
  }

  /**
   * Detaches this item from its Application.
   */
  protected void release() {
    // Clears only the Application's handle; this item still refers to its Application.
    application.setHandle((AppWindowItem)null);
  }
}
