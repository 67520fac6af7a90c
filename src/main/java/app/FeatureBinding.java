package app;

/**
 * One entry of a submenu: the Feature it invokes.
 */
public final class FeatureBinding {
  private final Feature feature;

  public FeatureBinding(Feature feature) {
    this.feature = feature;
  }

  public Feature getFeature() {
    return feature;
  }
}
