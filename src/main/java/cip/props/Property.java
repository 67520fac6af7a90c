package cip.props;

import app.sys.ListenerRegistry;
import app.sys.MessageRouter;
import app.sys.MessageSink2;
import app.sys.SysListener;
import app.sys.SysMessage;
import app.sys.SystemManager;
import app.sys.Timer;
import app.sys.TimerMessage;
import app.sys.TimerProvider;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Base class of the typed settings. A property has a name under which the PropertyManager holds
 * it, a value, an optional provisional value checked by its validator, and listeners that hear
 * of each change. Committing hands the value to the property store.
 */
public abstract class Property
  implements Persistable, IPropertyListener$Source
{
  /**
   * Checks every value set with validation and every provisional value. Accepts all by default.
   */
  ValidatorIF validator = Property$2.INSTANCE;

  private String name;
  private Object propertyId;
  private Object value;
  private boolean changed;
  private String validateError;

  /**
   * Set by the PropertyManager that holds this property; commit saves through it.
   */
  PropertyManager manager;

  private final Property$1 provisional = new Property$1(this, null);
  private final ListenerRegistry listeners = new ListenerRegistry(IPropertyListener.class);

  private Timer commitTimer;
  private Timer revertTimer;
  private TimerProvider.TimerHandle commitTimerListener;
  private TimerProvider.TimerHandle revertTimerListener;

  protected Property()
  {
  }

  protected Property(Object value)
  {
    this.value = value;
  }

  /**<p>Looks a property up in the system's property services.</p>
   */
  public static Property getProperty(String name) throws PropertyException
  {
    return SystemManager.getPropertyServices().getProperty(name);
  }

  public static boolean propertyExists(String name)
  {
    return SystemManager.getPropertyServices().propertyExists(name);
  }

  public String getName()
  {
    return name;
  }

  void assignName(String name)
  {
    this.name = name;
  }

  public Object getPropertyId()
  {
    return propertyId;
  }

  void assignPropertyId(Object id)
  {
    propertyId = id;
  }

  /**<p>Stores val as the value. With validate true the validator must accept it, and listeners
   * hear of the change; with false the value is stored as read, as when loading.</p>
   * @return false if the validator refused the value.
   */
  protected boolean assignValue(Object val, boolean validate)
  {
    if (validate && !validator.isValid(this, val))
    {
      return false;
    }
    value = val;
    if (validate)
    {
      setPropertyChanged();
    }
    return true;
  }

  public boolean setPersistentValue(Object val)
  {
    return assignValue(val, true);
  }

  public Object getPersistentValue()
  {
    return value;
  }

  /**<p>Tells this property's listeners, and those registered for its name, that its value
   * changed. With markChanged true the value also counts as not yet committed.</p>
   */
  public void notifyValueChanged(boolean markChanged)
  {
    if (markChanged)
    {
      changed = true;
    }
    SysListener[] current = listeners.getListeners(IPropertyListener.class);
    for (int i = 0; i < current.length; i++)
    {
      ((IPropertyListener)current[i]).propertyChanged(this);
    }
    if (manager != null)
    {
      manager.notifyChanged(this);
    }
  }

  public void setPropertyChanged()
  {
    notifyValueChanged(true);
  }

  public boolean hasChanged()
  {
    return changed;
  }

  /**<p>Commits a provisional value if there is one, and saves the value.</p>
   */
  public void commit()
  {
    if (provisional.hasProvisionalValue())
    {
      provisional.commitProvisionalValue();
    }
    else
    {
      changed = false;
      if (manager != null)
      {
        manager.saveProperty(this);
      }
    }
  }

  public void commit(long timest)
  {
    commit(timest, 1);
  }

  /**<p>Commits after timest milliseconds, repeated retries times. A pending commit is
   * rescheduled.</p>
   */
  public void commit(long timest, int retries)
  {
    if (commitTimer != null)
    {
      commitTimer.restart(timest, retries);
    }
    else
    {
      commitTimerListener = subscribeTimer(new Property$3(this));
      commitTimer = new Timer(commitTimerListener, timest, retries, "Property.commit " + name);
    }
  }

  public void cancelCommit()
  {
    if (commitTimer != null)
    {
      commitTimer.cancel();
    }
  }

  public void revert()
  {
    provisional.revertProvisionalValue();
  }

  public void revert(long timest)
  {
    revert(timest, 1);
  }

  /**<p>Reverts after timest milliseconds, repeated retries times. A pending revert is
   * rescheduled.</p>
   */
  public void revert(long timest, int retries)
  {
    if (revertTimer != null)
    {
      revertTimer.restart(timest, retries);
    }
    else
    {
      revertTimerListener = subscribeTimer(new Property$4(this));
      revertTimer = new Timer(revertTimerListener, timest, retries, "Property.revert " + name);
    }
  }

  public void cancelRevert()
  {
    if (revertTimer != null)
    {
      revertTimer.cancel();
    }
  }

  /**
   * The timer's calls reach the provider on the timer manager's queue thread.
   */
  private TimerProvider.TimerHandle subscribeTimer(final TimerProvider provider)
  {
    return (TimerProvider.TimerHandle)getTimerRegistry(this).subscribe(new MessageSink2() {
      public void sinkMessage(SysMessage m)
      {
        if (m.getMessageId() == 1)
          provider.timerFired(TimerMessage.getTimer((TimerMessage)m));
        else if (m.getMessageId() == 2)
          provider.timerCanceled(TimerMessage.getTimer((TimerMessage)m));
      }
    }, TimerProvider.FAMILY);
  }

  static MessageRouter getTimerRegistry(Property p)
  {
    return SystemManager.timerManager().getManager();
  }

  static void setCommitTimer(Property p, Timer t)
  {
    p.commitTimer = t;
  }

  static void setRevertTimer(Property p, Timer t)
  {
    p.revertTimer = t;
  }

  static TimerProvider.TimerHandle getCommitTimerListener(Property p)
  {
    return p.commitTimerListener;
  }

  static TimerProvider.TimerHandle getRevertTimerListener(Property p)
  {
    return p.revertTimerListener;
  }

  public Provisional getProvisionalIF()
  {
    return provisional;
  }

  /**<p>Returns null for a property without a default.</p>
   */
  public Defaultable getDefaultableIF()
  {
    return null;
  }

  public void setValidator(ValidatorIF validator)
  {
    this.validator = validator;
  }

  public void setValidateError(String error)
  {
    validateError = error;
  }

  public String getValidateError()
  {
    return validateError;
  }

  public void addListener(IPropertyListener listener)
  {
    listeners.addListener(listener, IPropertyListener.class);
  }

  public void removeListener(IPropertyListener listener)
  {
    listeners.removeListener(listener, IPropertyListener.class);
  }

  public void addListener(SysListener listener, Class type)
  {
    listeners.addListener(listener, type);
  }

  public void removeListener(SysListener listener, Class type)
  {
    listeners.removeListener(listener, type);
  }

  /**<p>Writes the class name, which a store reads back to create the property.</p>
   */
  public void writeHeader(DataOutput output) throws IOException
  {
    output.writeUTF(getClass().getName());
  }

  public void writeData(DataOutput output) throws IOException
  {
    output.writeInt(getClassVersion());
    writeAttributes(output);
  }

  public void readData(DataInput input) throws IOException, PropertyVersionException
  {
    int version = input.readInt();
    if (version != getClassVersion())
    {
      throw new PropertyVersionException(getClass().getName() + " version " + version);
    }
    readAttributes(input);
  }

  public String toLocalizedString()
  {
    return toString();
  }

  /**<p>Sets the value from its text form. A property without one refuses every text.</p>
   */
  public void fromString(String s) throws PropertyFormatException
  {
    throw new PropertyFormatException("fromString not supported");
  }

  /**<p>Called once the property manager holds the property under its name; dispose undoes it.</p>
   */
  public void initialize()
  {
  }

  /**<p>Stops pending commits and reverts.</p>
   */
  public void dispose()
  {
    cancelCommit();
    cancelRevert();
  }

  /**
   * Default of a typed property: the value it holds when the default is made, unless set.
   */
  public abstract class DefaultableImpl
    implements Defaultable
  {
    private Object defaultValue = value;

    public void setDefaultValue(Object value)
    {
      defaultValue = value;
    }

    public Object getDefaultValue()
    {
      return defaultValue;
    }

    public void revertToDefault()
    {
      if (defaultValue != null)
      {
        setPersistentValue(defaultValue);
      }
    }
  }
}
