package app;

/**
 * The features every application window carries besides its soft keys, by their position among
 * the window's features: the navigation keys and the keys that open, close and page a screen. An
 * application gives each its help id.
 */
public final class StandardFeatures {
  public static final FeatureRef ZOOM_IN = new FeatureRef(0);
  public static final FeatureRef BACK = new FeatureRef(1);
  public static final FeatureRef DOWN = new FeatureRef(2);
  public static final FeatureRef GET_REFINEMENTS = new FeatureRef(3);
  public static final FeatureRef UP = new FeatureRef(4);
  public static final FeatureRef ZOOM_OUT = new FeatureRef(5);
  public static final FeatureRef DIRECTION_OR_INFO = new FeatureRef(6);
  public static final FeatureRef ABOUT = new FeatureRef(7);
  public static final FeatureRef OPEN_CLOSE = new FeatureRef(8);
  public static final FeatureRef OPEN_EDIT = new FeatureRef(9);
  public static final FeatureRef NEXT = new FeatureRef(10);
  public static final FeatureRef CLOSE = new FeatureRef(11);

  /**
   * How many positions the standard features take, FeatureCode's included.
   */
  public static final int COUNT = 14;

  private StandardFeatures() {
  }
}
