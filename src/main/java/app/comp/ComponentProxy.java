package app.comp;

import app.KeyPressEvent;
import cip.collections.util.Condition;

/**
 * Combines a DrawableItem model with a ScreenComponent view and forwards
 * calls to them.
 */
public class ComponentProxy implements ComponentListener, ComponentHandler,
                                        ScreenListener
{
  // The model item.
  private DrawableItem model;

  // The view.
  private ScreenComponent view;

//------------------------------------------------------------------------------
  /**
   * Constructs a proxy with an empty model and view.
   */
  public ComponentProxy()
  {
    // The defaults are shared placeholder instances, so a default proxy starts with neither a null
    // model nor a null view.
    this(Drawable.EMPTY, 
          ScreenComponent.NULL_SCREEN);
  }

//------------------------------------------------------------------------------
  /**
   * @param view The view component.
   */
  public ComponentProxy(ScreenComponent view)
  {
    this(Drawable.EMPTY,
          view);
  }

//------------------------------------------------------------------------------
  /**
   * @param model The model item.
   * @param view The view component.
   */
  public ComponentProxy(DrawableItem model, ScreenComponent view)
  {
    // Unlike setData and setAction, this constructor stores null as given.
    this.model = model;
    this.view = view;
  }

//------------------------------------------------------------------------------
  /**
   * Sets the model item; null selects the empty item.
   * @param model The model item.
   */
  public final void setData(DrawableItem model)
  {
    // Null becomes the shared empty item, so getData does not return null after this call.
    if (model == null)
      this.model = Drawable.EMPTY;
    else
      this.model = model;
  }

//------------------------------------------------------------------------------
  /**
   * Returns the model item.
   */
  public final DrawableItem getData()
  {
    return model;
  }

//------------------------------------------------------------------------------
  /**
   * Returns the view.
   */
  public final ScreenComponent getAction()
  {
    return view;
  }

//------------------------------------------------------------------------------
  /**
   * Sets the view; null selects the empty view.
   * @param view The view component.
   */
  public final void setAction(ScreenComponent view)
  {
    // Copy the state of the previous view to the new one.
    if (this.view != null)
      this.view.copyStateTo(view);

    // Null is replaced only after the state copy, so copyStateTo receives the argument exactly as
    // passed.
    if (view == null)
      this.view = ScreenComponent.NULL_SCREEN;
    else
      this.view = view;
    // The new view, even the empty one, is attached and gets this proxy as listener; the previous
    // view is not detached here.
    this.view.attach();
    this.view.setListener(this);
  }

//------------------------------------------------------------------------------
  /**
   * Removes the model from its layout if it is a Drawable.
   */
  public void commit()
  {
    // Drawable.EMPTY is itself a Drawable, so the default model also goes through layout.
    if (model instanceof Drawable)
      ((Drawable)model).layout();
  }

//------------------------------------------------------------------------------
  public void onClose()
  {
    view.detach();
  }

//------------------------------------------------------------------------------
  /**
   * @param graphics The listener for the model and view.
   */
  public void setLayout(ScreenListener2 graphics)
  {
    // The same listener is handed to both the model and the view.
    model.setGraphics(graphics);
    view.setRenderer(graphics);
  }

//------------------------------------------------------------------------------
  /**
   * Opens the view.
   */
  public void setEnabled(boolean isVisible)
  {
    // The model is marked shown before binding; busy is left as it is, so a model that is not busy
    // skips rendering.
    model.setStateFlag(true);
    model.onBind();
    view.open(isVisible);
  }

//------------------------------------------------------------------------------
  /**
   * Closes the view.
   */
  public boolean setEnabled(boolean isVisible, Condition condition)
  {
    model.setStateFlag(false);
    // Busy is set before onBind because Drawable.onBind renders only busy items.
    model.setBusy(true);
    model.onBind();
    return view.close(isVisible, condition);
  }

//------------------------------------------------------------------------------
  public boolean detach(Condition condition)
  {
    return view.goBack(condition);
  }

//------------------------------------------------------------------------------
  public void setModified(boolean isModified)
  {
    view.activate(isModified);
  }

//------------------------------------------------------------------------------
  /**
   * Starts the model and attaches the view.
   */
  public void reset()
  {
    // The model is started before the view is attached; Drawable.onStart does nothing for an item
    // already started.
    model.onStart();
    view.attach();
  }

//------------------------------------------------------------------------------
  /**
   * Stops the model and resets the view.
   */
  public boolean setVisible(boolean isVisible, Condition condition)
  {
    // Stopping a Drawable clears its pending comparison, so the first bind after a restart does
    // not notify.
    model.onStop();
    return view.reset(isVisible, condition);
  }

//------------------------------------------------------------------------------
  public boolean setActive(boolean isActive, Condition condition)
  {
    // Unlike setVisible, the model is left untouched.
    return view.reset(isActive, condition);
  }

//------------------------------------------------------------------------------
  public void handleMessage(KeyPressEvent event)
  {
    view.addInputListener(event);
  }

//------------------------------------------------------------------------------
  public void handleRequest(KeyPressEvent event)
  {
    view.removeInputListener(event);
  }

//------------------------------------------------------------------------------
  public void handleNotice(KeyPressEvent event)
  {
    view.clearInputListener(event);
  }

//------------------------------------------------------------------------------
  public void reset2()
  {
    view.pause();
  }

//------------------------------------------------------------------------------
  public void onMount()
  {
    view.resume();
  }

//------------------------------------------------------------------------------
  public void onUnmount()
  {
    view.hide();
  }

//------------------------------------------------------------------------------
  public void refresh()
  {
    view.clearState();
  }

//------------------------------------------------------------------------------
  public void show()
  {
    view.reloadView();
  }

//------------------------------------------------------------------------------
  public void onHide()
  {
    view.dismiss();
  }

//------------------------------------------------------------------------------
  public void onPause()
  {
    view.finish();
  }

//------------------------------------------------------------------------------
  public void update()
  {
    view.refresh();
  }

//------------------------------------------------------------------------------
  /**
   * Returns the size of the view's back stack.
   */
  public int getCount()
  {
    return view.getBackStackSize();
  }

//------------------------------------------------------------------------------
  /**
   * Returns the current history item of the view.
   */
  public Renderable getSelected()
  {
    return view.getCurrentHistoryItem();
  }

//------------------------------------------------------------------------------
  /**
   * @param title The title.
   */
  public void setTitle(String title)
  {
    view.setTitle(title);
  }

//------------------------------------------------------------------------------
  public void clearAll()
  {
    view.release();
  }

//------------------------------------------------------------------------------
  /**
   * Returns the name of the model.
   */
  public String getLabel()
  {
    return model.getName();
  }

//------------------------------------------------------------------------------
  /**
   * Returns true if the view contains the specified name.
   */
  public boolean hasKey(String controllerName)
  {
    return view.containsName(controllerName);
  }

//------------------------------------------------------------------------------
  public void close()
  {
    view.onStart();
  }

//------------------------------------------------------------------------------
  public void open()
  {
    view.onStop();
  }

//------------------------------------------------------------------------------
  public void setName(String name)
  {
    view.onTitleChanged(name);
  }

//------------------------------------------------------------------------------
  public void clear()
  {
    view.onDestroy();
  }

//------------------------------------------------------------------------------
  public void save()
  {
    view.onPause();
  }

  /**
   * This overload only shows the view; the two-argument overload also stops the model.
   */
  public void setVisible(boolean isInactive)
  {
    view.show(isInactive);
  }

//------------------------------------------------------------------------------
  public boolean attach(Condition condition)
  {
    return view.onBackPressed(condition);
  }

//------------------------------------------------------------------------------
  public void addItem(Object payload)
  {
    view.onEvent(payload);
  }

//------------------------------------------------------------------------------
  /**
   * Returns the history items of the view.
   */
  public Renderable[] getItems()
  {
    return view.getHistoryArray();
  }

//------------------------------------------------------------------------------
  /**
   * Returns the history size of the view.
   */
  public int size()
  {
    return view.getHistorySize();
  }
}
