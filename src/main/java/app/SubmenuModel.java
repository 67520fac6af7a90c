package app;

/**
 * The items of one level of a multi-level menu.
 */
public interface SubmenuModel {
  /**
   * @param items the entries of the level.
   * @param selected the entry selected, or null.
   */
  void setItems(FeatureBinding[] items, Feature selected);
}
