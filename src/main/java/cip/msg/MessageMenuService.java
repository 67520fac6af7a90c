/*
 * Shows a MenuData's entries as a widget list with OPEN and CLOSE features. initState attaches
 * each entry to this screen, its manager and its view, then installs the list as the model before
 * the superclass init. Every initState sets restricted, which limits keys to two codes until
 * rebuild handles an index past the entries. That rebuild also sets modified and changed, and
 * nothing here clears them.
 */
package cip.msg;

import app.Feature;
import cip.callagent.MessageProperty;
import app.comp.BaseComponent;
import app.comp.ScreenListener2;
import cip.pages.DelegatingWidget;
import cip.pages.MenuAction;
import cip.pages.MenuData;
import cip.l10n.Phrases;
import app.service.ServiceScreen;
import app.service.ServiceUri2;
import app.sys.SystemManager;
import cip.collections.util.Container;
import cip.collections.util.DoublyLinkedList;
import cip.collections.util.ElementCursor;
import cip.collections.util.Sequence;

public class MessageMenuService extends ServiceScreen {

  /**
   * Despite its name, this field holds the MenuData whose entries become the list.
   */
  private MenuData feature;
  private boolean restricted;
  private boolean modified = false;
  private boolean changed = false;

  public MessageMenuService(String name, ServiceUri2 uri,
                            MenuData menu, ScreenListener2 l, Feature root) {
    super(name, uri, l, root);
    this.feature = menu;
  }

  protected void initState () {
    // The slot between OPEN and CLOSE stays null.
    Feature[] myFeatures = new Feature[3];
    myFeatures[0] = MenuAction.createItem(MenuAction.OPEN, 5015);
    myFeatures[1] = null;
    myFeatures[2] = MenuAction.createItem(MenuAction.CLOSE, 5016);
    setFeatures(myFeatures);

    ElementCursor i = feature.entries.iterator();
    Sequence myWidgets = new DoublyLinkedList();
    // This is reset on every initState, so keys stay limited after each re-init.
    restricted = true;
    for (int idx = 0; i.hasNext(); idx++) {
      // Each entry must be a DelegatingWidget, or the cast throws ClassCastException.
      DelegatingWidget item = (DelegatingWidget)i.next();
      item.setChildManager(getManager());
      item.setParentComponent(this);
      item.setScreenListener(super.view);

      // Add item to list
      myWidgets.addLast(item);
    }

    setModel(myWidgets);
    super.initState();
  }

  public boolean isRestricted() {
    return restricted;
  }

  /**
   * The event data is used as the key to look up an item. A match is cleared, alerted with that
   * same string and then saved; anything else falls through to the default handling.
   */
  public void childRemoved(com.bravavex.hmvc.Event e) {
    String data = (String)e.getData();
    BaseComponent item = (BaseComponent)this.findItem(data);
    if (item != null) {
      item.clearComponent();
      showAlert(data);
      save();
    } else {
      super.childRemoved(e);
    }
  }

  public boolean isKeyAllowed(int keyCode) {
    if (restricted) {
      // While restricted, only key codes 5 and 4 pass; every other code is refused.
      return keyCode == 5 || keyCode == 4;
    }
    return true;
  }

  protected void featureInvoked(Feature invoked, int mask) {
    if (invoked.getData() == MenuAction.OPEN) {
      // If the item named by statusText is not one of the entries, indexOf gives -1 and the
      // superclass handles OPEN. Because idx is an entry index, rebuild always takes its press
      // branch from this call.
      DelegatingWidget m = (DelegatingWidget)findItem(super.statusText);
      int idx = feature.entries.indexOf(m);
      if (idx != -1) {
        rebuild(idx);
      } else {
        super.featureInvoked(invoked, mask);
      }
    } else {
      super.featureInvoked(invoked, mask);
    }
  }

  /**
   * Index ranges: from entries.size() up to the item count, the list is rebuilt; from 0 to
   * entries.size() - 1, the message feature of property 0 is pressed and then the host feature.
   * With 3 entries and 5 items, 3 and 4 rebuild, 0 to 2 press, and 5 or -1 do nothing.
   */
  protected final void rebuild (int idx) {

    // Indices past the menu entries are rebuilt, menu entries trigger the message feature
    Container newItemList = itemList.getList();
    if (idx >= feature.entries.size() && idx < newItemList.size()) {
      super.rebuild(idx);

      // Clearing restricted lets isKeyAllowed accept every key from now on.
      restricted = false;
      modified = true;
      changed = true;
    } else if (idx >= 0 && idx < feature.entries.size()) {
       ((MessageProperty)
       SystemManager.getPropertyServices().getProperty(
                         MessageProperty.createPropertyName(0))).
                         getMessageFeature().onPress();
       // The host is pressed only after the property-0 message feature has been pressed.
       getHost().onPress();
    }
  }

  public void pauseMe() {
  }

  public void resumeMe() {
  }

  protected String getTitle() {
    return Phrases.getPhrase(685);
  }

  /**
   * Both flags become true only in rebuild's first branch.
   */
  protected boolean isChanged() {
    return changed;
  }

  protected boolean isModified() {
    return modified;
  }
}
