package app;

/**
 * Names a Feature by its position among the features of an application window.
 */
public final class FeatureRef {
  private final int index;

  public FeatureRef(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }
}
