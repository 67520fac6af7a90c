package app;

/**
 * The features of an application window that follow the standard ones: the option key and the
 * key that goes home.
 */
public final class FeatureCode {
  public static final FeatureRef OPTION = new FeatureRef(12);
  public static final FeatureRef HOME = new FeatureRef(13);

  private FeatureCode() {
  }
}
