package app;

/**
 * A Feature that holds one choice among several, by its index; its listeners are told when the
 * choice is made.
 */
public class Choice extends Message {
  private int selection = -1;

  public Choice(String label, int flags, boolean enabled, int group, Object data, int helpId) {
    super(label, flags, enabled, group, data, helpId);
  }

  /**
   * Makes the choice; answers whether it changed.
   */
  protected final boolean select(int index) {
    if (selection == index) {
      return false;
    }
    selection = index;
    return true;
  }

  /**
   * Tells the listeners of the choice, with the flag of the action.
   */
  protected final void notifySelection(int flag) {
    onFlagAction(flag);
  }
}
