/*
 * Picks one of three lamp settings through InputManager, from two inputs. ringerEnabled follows
 * the boolean property read at construction and updated on every added or changed notification.
 * ringerActive follows whether an attached StatusFeature is at a non-default level. The property
 * takes priority over the status level. The lamp is refreshed on render, on property events and on
 * reset, but attaching a feature only updates the flag.
 */
package cip.msg;

import app.Feature;
import cip.callagent.StatusFeature;
import app.comp.DrawInformation;
import app.comp.DrawableItem;
import cip.input.userio.InputManager;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import app.sys.SystemManager;

/**
 *
 * Component class used to control the backlight lamp,
 * e.g. the ringer mode setting and the call status features
 * are represented by the backlight.
 */
public class RingerInputController
extends DrawableItem
implements IPropertyListener {
  static Class ringerClass;
  static Class inputManagerClass;
  /**
   * Each instance looks up InputManager once. The same cached class object is used for both
   * getService and getInterface.
   */
  private final InputManager inputManager = (InputManager)SystemManager.getService((inputManagerClass != null) ? inputManagerClass
      : (inputManagerClass = classForName("cip.input.userio.InputManager"))).getInterface((inputManagerClass != null) ? inputManagerClass
           : (inputManagerClass = classForName("cip.input.userio.InputManager")));

  private boolean ringerActive = false;
  private boolean ringerEnabled = false;

  public RingerInputController () {
    // If the lookup throws PropertyException, the message is printed, no listener is added and
    // ringerEnabled stays false.
    try {
      BooleanProperty p =
        (BooleanProperty)SystemManager.getPropertyServices().getProperty(
        "device.mediamanager.ringeractive");
      p.addListener(this);

      ringerEnabled = p.getValue();
    } catch (PropertyException e) {
      System.out.println(e.getMessage());
    }
  }
  protected void onRender () {
    updateRingerState();
  }

  private void setRingerActive (boolean value) {
    this.ringerActive = value;
  }

  /**
   * Updates the backlight lamp from the ringer state.
   */
  private void updateRingerState () {
    // With enabled true, the first call runs whatever ringerActive holds. With enabled false and
    // active true, the second runs. With both false, the third runs.
    if (ringerEnabled) {
      inputManager.lightLamp(8, 0, 7, 0);
    } else if (ringerActive) {
      inputManager.lightLamp(8, 0, 2, 0);
    } else {
      inputManager.lightLamp(8, 0, 1, 0);
    }
  }

  protected void onAttach (Feature feature) {
    // This compares exact classes, so subclasses of StatusFeature do not match.
    if (feature.getClass() == (ringerClass != null ? ringerClass :  (ringerClass = classForName("cip.callagent.StatusFeature")))) {
      // busy is set for any status feature, whatever its level.
      setBusy(true);
      StatusFeature f = (StatusFeature)feature;
      if (f.getLevel() != StatusFeature.DEFAULT_MODE) {
        setRingerActive(true);
      } else {
        setRingerActive(false);
      }
    }
  }

  protected void onChanged () {
  }

  public DrawInformation getDrawCompleteInformation () {
    return copyDrawInfo();
  }

  protected final void onDetach () {
    // Ignore
  }

  protected final void onReset () {
    ringerActive = false;
    updateRingerState();
    // Since this runs after updateRingerState, the lamp ends on the same call as the idle case,
    // even when ringerEnabled is true.
    inputManager.lightLamp(8, 0, 1, 0);
  }

  public void propertyAdded(Property p) {
    // An added property is handled like a change, so its value is read when it appears.
    propertyChanged(p);
  }

  public void propertyChanged (Property property) {
    // The cast assumes a BooleanProperty; any other property type throws ClassCastException.
    this.ringerEnabled =
      ((BooleanProperty)property).getValue();

    updateRingerState();
  }

  public void propertyRemoved(Property p) {
    // ignore
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
