package app.comp;

import app.Feature;
import app.FeatureListener2;
import app.Message;
import app.sys.MessageFamily;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.Proxy;

/**
 * A drawable item bound to a Feature.  It keeps a draw state that is
 * created by a Producer and notifies its listener when it is shown, hidden
 * or when its draw information changes.
 */
public abstract class Drawable extends DrawableItem implements Renderable,
                                                                FeatureListener2
{
  /**
   * An empty item.
   */
  public static final Drawable EMPTY =
    new Drawable()
  {
    public DrawInformation setDrawInfo(DrawInformation info)
    {
      // The empty item applies nothing and returns a copy of its own draw information.
      return copyDrawInfo();
    }

    public void onDetach()
    {
    }

    public void onReset()
    {
    }

    public void onShow()
    {
    }

    public void onHide()
    {
    }

    protected void onPaused()
    {
    }

    protected void performDraw()
    {
    }

    public void onFeatureInvoked()
    {
    }

    public void featureInvoked(Feature screen, int result)
    {
    }

    protected void onAttach(Feature screen)
    {
    }

    protected void onChanged()
    {
    }

    public DrawInformation getDrawCompleteInformation()
    {
      return copyDrawInfo();
    }

    protected void onRender()
    {
    }

    public boolean matches(Object constraint)
    {
      // The empty item matches no constraint.
      return false;
    }

    public Feature getSettings()
    {
      // The empty item reports no Feature, where other items return their owner.
      return null;
    }
  };

  // A listener that ignores all notifications.
  public static final ScreenListener2 NO_LISTENER =
    new ScreenListener2()
  {
    public void onNotify(boolean isVisible, String label)
    {
    }

    public void onValue(Object payload)
    {
    }

    public void onOpenChanged(boolean isOpen)
    {
    }

    public void onHiddenChanged(boolean isOccluded)
    {
    }

    public void onActiveChanged(boolean hasChanged)
    {
    }

    public void onFinish()
    {
    }

    public void onTitleChanged(String category)
    {
    }

    public void onChanged()
    {
    }

    public Proxy createSink(MessageFamily family, MessageSink2 sink)
    {
      // Returns null, so callers of createSink must handle a missing Proxy.
      return null;
    }

    public void releaseSink(Proxy proxy)
    {
    }

    public MessageRouter getState()
    {
      // No router is available from this listener.
      return null;
    }
  };

  protected static final int NO_ID = -1;

  /**
   * The index value indicating that the drawable is not positioned.
   */
  public static final int NO_POSITION = -1;

  /**
   * The index of this drawable.
   */
  protected int position = NO_POSITION;

  /**
   * The draw state created by the Producer.
   */
  protected Object drawState;

  /**
   * Indicates that the draw information of a previous bind can be compared
   * on the next bind.
   */
  private boolean drawCompletePending = false;

//------------------------------------------------------------------------------
  /**
   * Constructs the empty item.
   */
  private Drawable()
  {
    // The empty item is bound to Feature.NULL_FEATURE and has an empty name.
    super(Feature.NULL_FEATURE, "");
  }

//------------------------------------------------------------------------------
  /**
   * Constructs a Drawable item.
   * @param name The name of the item.
   * @param drawProvider The factory for the draw state.
   * @param params The Feature the item is bound to.
   */
  public Drawable(String name, Producer drawProvider, Feature params)
  {
    // params must be a DrawParams, even when it is Feature.NULL_FEATURE, or the cast below fails.
    super(params, name);
    ((DrawParams)params).setListener(this);

    // Each item produces its own draw state once, at construction.
    drawState = drawProvider.produce();

    // Notifications go to the no-op listener until another is set, so calls before then never meet
    // a null listener.
    graphics = NO_LISTENER;

    // Only a real Feature gets this item as listener; the null feature is skipped.
    if (params != Feature.NULL_FEATURE)
      ((Message)params).addFeatureListener(this);

    // Copy information from the Feature.
    setLabel(params.getLabel());
    setOrder(params.getGroup());

    addItem(params.getData());

    // Subclasses see onAttach only after label, order and item have been copied.
    onAttach(params);
  }

//------------------------------------------------------------------------------
  /**
   * Attaches a Feature to this item.
   * @param screen The Feature.
   */
  public void attachTo(Feature screen)
  {
    super.attachTo(screen);
    // Same rule as the constructor: the null feature gets no listener.
    if (screen != Feature.NULL_FEATURE)
      ((Message)screen).addFeatureListener(this);
  }

//------------------------------------------------------------------------------
  /**
   * Renders the item if it is busy, and notifies the listener if its draw
   * information changed since the previous bind.
   */
  public final void onBind()
  {
    DrawInformation lastInfo = null;

    // Drawing happens only when the item is both dirty and busy.
    if (isDirtyFlag() && isBusy())
      performDraw();

    if (isBusy())
    {
      // Before the first bind since start there is nothing to compare, so the first bind never
      // notifies.
      if (drawCompletePending)
        lastInfo = getDrawCompleteInformation();

      onRender();

      DrawInformation currentInfo = getDrawCompleteInformation();
      // The listener is told only when the information changed during this bind and also differs
      // from the copy returned by copyDrawInfo.
      if (lastInfo != null && !currentInfo.equals(lastInfo) &&
          !currentInfo.equals(copyDrawInfo()))
      {
        graphics.onTitleChanged(getName());
      }

      // Later binds compare against this one until onStop clears the flag.
      drawCompletePending = true;
    }
  }

//------------------------------------------------------------------------------
  /**
   * Sets the position and attaches the draw information.
   * @param i The index.
   * @param data The DrawInformation to attach to the item.
   * @return The resulting draw information.
   */
  public final DrawInformation wrapAt(int i, DrawInformation data)
  {
    position = i;
    // The position is set before attaching, so it is already in place during the bind.
    return attach(data);
  }

//------------------------------------------------------------------------------
  /**
   * Applies the draw information and rebinds the item.
   * @param data The DrawInformation to attach to the item.
   * @return The resulting draw information.
   */
  public final DrawInformation attach(DrawInformation data)
  {
    setDrawInfo2(data);
    onBind();
    return getDrawCompleteInformation();
  }

//------------------------------------------------------------------------------
  /**
   * Starts the item if it is not started yet.
   */
  public final void onStart()
  {
    if (!isStarted())
    {
      // Starting happens only once; the item is then marked not shown.
      super.onStart();

      setStateFlag(false);
    }
  }

//------------------------------------------------------------------------------
  /**
   * Stops the item.
   */
  public final void onStop()
  {
    // Cleared before stopping so the first bind after a restart does not compare with stale
    // information.
    drawCompletePending = false;
    super.onStop();
  }

//------------------------------------------------------------------------------
  /**
   * Hides this item and notifies the listener.
   */
  public final void onDraw()
  {
    // A stale item is bound after being marked hidden and before onHide runs; the listener hears
    // of it last.
    setStateFlag(false);

    if (isDirtyFlag())
      onBind();

    onHide();

    graphics.onNotify(false, getName());
  }

//------------------------------------------------------------------------------
  /**
   * Shows this item and notifies the listener.
   * @param isVisible True to bind a stale item first.
   */
  private final void setVisibleState(boolean isVisible)
  {
    setStateFlag(true);

    // A stale item is bound here only when asked; detach passes false and binds after applying new
    // information instead.
    if (isDirtyFlag() && isVisible)
      onBind();

    onShow();

    graphics.onNotify(true, getName());
  }

//------------------------------------------------------------------------------
  /**
   * Makes this item visible.
   */
  public final void redraw()
  {
    setVisibleState(true);
  }

//------------------------------------------------------------------------------
  /**
   * Sets the position and applies the draw information.
   * @param i The index.
   * @param data The DrawInformation.
   */
  public DrawInformation insertAt(int i, DrawInformation data)
  {
    position = i;
    return detach(data);
  }

//------------------------------------------------------------------------------
  /**
   * Shows the item, applies the draw information and rebinds the item.
   * @param data The DrawInformation to attach to the item.
   * @return The resulting draw information.
   */
  public DrawInformation detach(DrawInformation data)
  {
    // Despite the method name, this shows the item first; binding is deferred until the new
    // information is applied.
    setVisibleState(false);

    setDrawInfo2(data);
    onBind();

    return getDrawCompleteInformation();
  }

//------------------------------------------------------------------------------
  /**
   * Marks the item as not busy and lets a dirty item release its layout.
   */
  public final void layout()
  {
    setBusy(false);

    // Busy is cleared before the check, and only a dirty item reaches onPaused.
    if (isDirtyFlag())
      onPaused();
  }

//------------------------------------------------------------------------------
  /**
   * Marks the item as busy and draws it.
   */
  public final void show()
  {
    setBusy(true);

    // Unlike onBind, this draws even when the dirty flag is clear.
    performDraw();
  }

//------------------------------------------------------------------------------
  public final void hide()
  {
    // Forwards to the bound Feature; the item itself is not changed.
    owner.onPress();
  }

  /**
   * Called when the Feature is invoked.
   * @param screen The Feature.
   * @param result The result.
   */
  public void featureInvoked(Feature screen, int result)
  {
    onFeatureInvoked();
  }

//------------------------------------------------------------------------------
  /**
   * Returns true if this item has a position.
   */
  public boolean isPositioned()
  {
    // An item counts as positioned once wrapAt or insertAt set an index other than -1.
    return position != NO_POSITION;
  }

//------------------------------------------------------------------------------
  /**
   * Returns the Feature the item is bound to.
   */
  public Feature getSettings()
  {
    return owner;
  }

//------------------------------------------------------------------------------
  /**
   * Called when the item is hidden.
   */
  public abstract void onHide();

//------------------------------------------------------------------------------
  /**
   * Called when the item is shown.
   */
  public abstract void onShow();

//------------------------------------------------------------------------------
  /**
   * Called when the item is removed from a layout.
   */
  protected abstract void onPaused();

//------------------------------------------------------------------------------
  /**
   * Draws the item.
   */
  protected abstract void performDraw();

//------------------------------------------------------------------------------
  /**
   * @param data The DrawInformation to attach.
   */
  public abstract DrawInformation setDrawInfo(DrawInformation data);

//------------------------------------------------------------------------------
  /**
   * Called when the Feature is invoked.
   */
  public abstract void onFeatureInvoked();

//------------------------------------------------------------------------------
  /**
   * Returns true if this item matches the specified constraint.
   * @param constraint The value to compare against.
   */
  public abstract boolean matches(Object constraint);
}
