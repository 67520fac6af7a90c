/*
 * Resource wrapper for a SubmenuModel, enabled exactly while a model is set; releasing it empties
 * the model's items.
 */
package app;

import app.sys.Resource;

/**
 * Submenu resource represents a submenu in a multi-level
 * menu set.
 *
 */
final class Submenu extends Resource {
  private SubmenuModel model;

  public Submenu(final String key, final SubmenuModel model) {
    super(key, model != null);
    setModel(model);
  }

  public SubmenuModel getModel() {
    return model;
  }

  /**
   * Setting a null model also disables the resource.
   */
  public void setModel(SubmenuModel model) {
    this.model = model;
    setEnabled(model != null);
  }

  protected void onReleased() {
    if (model != null) model.setItems(new FeatureBinding[]{}, null);
  }
}
