/*
 * Base class for a labelled, flagged action whose key presses turn into onFlagAction calls or help
 * displays. Setters for label, data, enabled state and group report to a single FeatureListener
 * through notifyChanged. hasFlag also tracks presses: consecutive hasFlag(FLAG_HIDDEN) queries are
 * timed as one continuous hold, and a query for any other flag ends it. showHelp sends a press to
 * the help presenter in help mode and to onFlagAction otherwise. When the feature is disabled, it
 * posts a timed message box instead.
 */
package app;

import app.comp.BaseComponent;
import cip.help.HelpPresenter;
import cip.help.HelpTip;
import cip.io.FileSystemWriter;
import cip.l10n.Phrases;
import app.sys.SystemManager;
import cip.collections.util.ContainerException;
import cip.collections.util.StringEscaper;
import cip.collections.util.StringUtil;
import cip.xml.XmlElement;
import cip.xml.XmlWritable;

/**
 * Basic Feature implementation.
 * @see FeatureRef
 */
public abstract class Feature implements XmlWritable {
  /**
   * Bit flags combined with | in the flags field; FLAG_NONE has no bit, and hasFlag treats it as
   * always set.
   */
  public static final int FLAG_NONE = 0;
  public static final int FLAG_VISIBLE = 1;
  public static final int FLAG_TOGGLE = 1 << 1;
  public static final int FLAG_DISABLED = 1 << 2;
  public static final int FLAG_HIDDEN = 1 << 3;
  public static final int FLAG_HOLDABLE = 1 << 4;

  /**
   * HOLD_DELAY_MS is how long consecutive FLAG_HIDDEN queries must span before they count as a
   * hold; TIMEOUT_MS is how long the disabled-feature message box stays posted.
   */
  private static final int HOLD_DELAY_MS = 2000;
  private static final int TIMEOUT_MS = 3000;

  private String label;
  private int flags;
  private boolean enabled;
  private Object data;
  private int group;
  private FeatureListener listener;
  private int helpId;
  private int mode;

  /**
   * Used only by updateHoldState: downTime is when the current run of FLAG_HIDDEN queries began,
   * down marks a run in progress, and held marks a run that passed HOLD_DELAY_MS.
   */
  private long downTime = Long.MAX_VALUE;
  private boolean down = false;
  private boolean held = false;
  private boolean holdEnabled = true;

  /**
   * helpTip is built lazily from helpId and then reused; tooltip keeps the last posted message box
   * so the next one can replace it.
   */
  private BaseComponent helpTip;
  private MessageBox tooltip = null;

  /**
   * The child of a composite Feature.
   * @returns the child Feature.
   * @throws ContainerException if the Feature is
   *    not a composite.
   */
  public Feature getChild() {
    // Non-composite features inherit this, so asking them for a child always throws
    // ContainerException.
    throw new ContainerException();
  }

  protected Feature() {}

  /**
   * Create a Feature
   * @param label the label, trimmed.
   */
  public Feature(String label, boolean enabled, int group, Object data) {
    // The delegating constructors use FLAG_VISIBLE when no flags are given, and helpId and mode
    // default to 0 (FLAG_NONE is also 0).
    this(label, FLAG_VISIBLE, enabled, group, data, Feature.FLAG_NONE, 0);
  }

  public Feature(String label, int flags, boolean enabled, int group, Object data) {
    this(label, flags, enabled, group, data, Feature.FLAG_NONE, 0);
  }

  public Feature(String label, boolean enabled, int group, Object data, int helpId) {
    this(label, FLAG_VISIBLE, enabled, group, data, helpId, Feature.FLAG_NONE);
  }

  public Feature(String label, int flags, boolean enabled, int group, Object data, int helpId) {
    this(label, flags, enabled, group, data, helpId, 0);
  }

  public Feature(String label, boolean enabled, int group, Object data, int helpId, int mode) {
    this(label, FLAG_VISIBLE, enabled, group, data, helpId, mode);
  }

  /**
   * Create a Feature
   * @param label the label, trimmed.
   */
  public Feature(String label, int flags, boolean enabled, int group, Object data, int helpId, int mode) {
    // Only the label is trimmed; a null label stays null.
    this.label = (label != null ? label.trim() : null);
    this.flags = flags;
    this.enabled = enabled;
    this.group = group;
    this.data = data;
    this.helpId = helpId;
    this.mode = mode;
  }

  /**
   * Copies the configuration, listener included. Hold tracking, holdEnabled, the cached help tip
   * and the tooltip are not copied, so dest keeps whatever values it already had.
   */
  protected Feature copyTo(Feature dest) {
    dest.mode = this.mode;
    dest.data = this.data;
    dest.enabled = this.enabled;
    dest.helpId = this.helpId;
    dest.flags = this.flags;
    dest.label = this.label;
    dest.listener = this.listener;
    dest.group = this.group;
    return dest;
  }

  public final void setFlags(int flags) {
    this.flags = flags;
  }

  public final boolean hasFlag(int flag) {
    // updateHoldState always runs first, so every query also advances or ends the hold. The result
    // is true in three cases: the flag bit is set and the feature was not already held before this
    // query; FLAG_DISABLED is asked of a feature without FLAG_VISIBLE; or the flag is FLAG_NONE.
    // Example with FLAG_HIDDEN set: queries at 0, 2500 and 2600 ms return true, true and false,
    // because the 2500 ms query sets held.
    return (!updateHoldState(flag) && ((flags & flag) != 0)) 
        || ((flag == FLAG_DISABLED) && (flags & FLAG_VISIBLE) == 0)
        || flag == FLAG_NONE;
  }


  public static int toFlag(MediaEvent type) {
    // Any other MediaEvent, null included, maps to FLAG_VISIBLE.
    return type == MediaEvent.TOGGLE ? FLAG_TOGGLE
        : type == MediaEvent.DISABLED ? FLAG_DISABLED
        : type == MediaEvent.HIDDEN ? FLAG_HIDDEN
        : type == MediaEvent.HOLDABLE ? FLAG_HOLDABLE
        : FLAG_VISIBLE;
  }

  /**
   * Returns the held state from before this call. A FLAG_HIDDEN query starts a run and records the
   * time if none is in progress. Once more than HOLD_DELAY_MS have passed and holding is enabled,
   * a FLAG_HIDDEN query marks the feature held and, if FLAG_HOLDABLE is set, shows that help. Any
   * other flag ends the run.
   */
  private boolean updateHoldState(int flag) {
    boolean wasHeld = held;
    if (flag == FLAG_HIDDEN) {
      if (!held) {
        if (down) {
          if (holdEnabled && System.currentTimeMillis() - downTime > HOLD_DELAY_MS) {
            if ((flags & FLAG_HOLDABLE) == FLAG_HOLDABLE) showHelp(FLAG_HOLDABLE);
            held = true;
          }
        } else {
          downTime = System.currentTimeMillis();
          down = true;
        }
      }
    } else {
      held = down = false;
    }
    return wasHeld;
  }

  /**
   * With holding disabled, FLAG_HIDDEN runs never become held, so hasFlag answers from the flag
   * bits alone.
   */
  public void setHoldEnabled(boolean enable) {
    holdEnabled = enable;
  }

  public final Object getData() {
    return data;
  }

  public final void setData(Object data) {
    setData(data, true);
  }

  public final void setData(Object data, boolean notify) {
    this.data = data;
    if (notify) notifyChanged();
  }

  public final String getLabel() {
    return label;
  }

  public final void setLabel(String label) {
    setLabel(label, true);
  }

  public final void setLabel(String label, boolean notify) {
    // Notifies only on a real change, compared with StringUtil.equalsNullSafe. setData, by
    // contrast, notifies on every call.
    if (!StringUtil.equalsNullSafe(this.label, label)) {
      this.label = label;
      if (notify) notifyChanged();
    }
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    setEnabled(enabled, true);
  }

  public void setEnabled(boolean enabled, boolean notify) {
    // Like setGroup, notifies only when the value actually changes.
    if (this.enabled != enabled) {
      this.enabled = enabled;
      if (notify) notifyChanged();
    }
  }

  public final int getGroup() {
    return group;
  }

  public final void setGroup(int group) {
    setGroup(group, true);
  }

  public final void setGroup(int group, boolean notify) {
    if (this.group != group) {
      this.group = group;
      if (notify) notifyChanged();
    }
  }

  public final int getHelpId() {
    return helpId;
  }

  /**
   * Dropping the cached tip makes the next help display build a HelpTip for the new id.
   */
  public final void setHelpId(int helpId) {
    this.helpId = helpId;
    helpTip = null;
  }

  public final int getMode() {
    return mode;
  }

  protected final void setHelpTip(BaseComponent tip) {
    helpTip = tip;
  }

  /**
   * While enabled and outside help mode, this always reaches onFlagAction(FLAG_NONE), because
   * hasFlag accepts FLAG_NONE; that hasFlag query also ends any hold.
   */
  public void onPress() {
    showHelp(FLAG_NONE);
  }

  public void setHelpFromType(MediaEvent type) {
    showHelp(toFlag(type));
  }

  /**
   * When enabled and in help mode, only FLAG_HIDDEN and FLAG_NONE open help, and other types do
   * nothing. When enabled outside help mode, or with no help manager, the type reaches
   * onFlagAction if hasFlag accepts it. When disabled, a message box is posted for TIMEOUT_MS.
   */
  public void showHelp(int type) {


    if (isEnabled()) {

      if (SystemManager.getHelpManager() != null) {

        if (SystemManager.getHelpManager().isHelpMode()) {

          if (type == FLAG_HIDDEN || type == FLAG_NONE) {
            // The service class is loaded once and cached in helpClass.
            final HelpPresenter helpPresenter = 
              (HelpPresenter)SystemManager.getService(helpClass != null ? helpClass : (helpClass = loadClass("cip.help.HelpPresenter"))).getInterface(helpClass != null ? helpClass : (helpClass = loadClass("cip.help.HelpPresenter")));

            if (helpTip == null) {
              helpTip = new HelpTip(helpId);
            }

            helpPresenter.present(helpTip);
          }

        } else {
          if (hasFlag(type)) onFlagAction(type);
        }

      } else {
        if (hasFlag(type)) onFlagAction(type);
      }

    } else {
      MessageQueue q = (MessageQueue)SystemManager.getService(featureClass != null ? featureClass : (featureClass = loadClass("app.MessageQueue"))).getInterface(featureClass != null ? featureClass : (featureClass = loadClass("app.MessageQueue")));

      // Removing the previous box first keeps repeated presses from stacking messages.
      if (tooltip != null) {
        q.remove(tooltip);
      }
      tooltip = new MessageBox(Phrases.getPhrase(341), 5);

      q.post(tooltip, TIMEOUT_MS);
    }
  }
  
  /**
   * Class objects resolved on first use through loadClass and shared by all features.
   */
  static Class featureClass;
  static Class helpClass;

  /**
   * Reacts to a feature action.
   * @param flag indicates what action was performed.
   */
  protected abstract void onFlagAction(final int flag);

  public void setListener(FeatureListener listener) {
    // Passing null detaches the listener, after which notifyChanged does nothing.
    if (this.listener != listener) this.listener = listener;
  }

  public final FeatureListener getListener() {
    return listener;
  }

  public void notifyChanged() {
    if (listener != null) listener.onFeatureChanged(this);
  }

  public final void toXml(FileSystemWriter writer) {
    // Writes a Feature element whose body holds the label, escaped with StringEscaper, and the
    // enabled state. For example, an enabled feature labelled Save, where escaping leaves the
    // label unchanged, gives Label="Save" Enabled="true".
    new XmlElement() {
      private final Feature feature;

      {
        feature = Feature.this;
      }

      protected void writeName(FileSystemWriter writer) {
        writer.writeString(NAME);
      }

      protected void writeBody(FileSystemWriter writer) {
        StringBuffer buf = new StringBuffer();
        buf.append("Label=");
        buf.append('"');
        buf.append(StringEscaper.escape(feature.label));
        buf.append('"');

        buf.append(" Enabled=");
        buf.append('"');
        buf.append(feature.enabled);
        buf.append('"');

        writer.writeString(buf.toString());
      }

      private static final String NAME = "Feature";
    }.toXml(writer);
  }

  /**
   * Shared placeholder with an empty label, enabled state, group 0 and no data, which ignores
   * every action. STATE_NONE is a compile-time constant, so using it before its declaration still
   * gives 0.
   */
  public static final Feature NULL_FEATURE = new Feature("", true, Feature.STATE_NONE, null) {
    protected void onFlagAction(final int flag) {}
  };
  /**
   * All three state names equal 0.
   */
  public static final int STATE_NONE = 0;
  public static final int STATE_IDLE = STATE_NONE;
  public static final int STATE_ACTIVE = STATE_NONE;

   /**
    * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no try
    * block.
    */
   static Class loadClass(String s) {
         try {
            return Class.forName(s);
         } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
         }
      }
    
 }
