package app;

/**
 * Notified when a Feature changes.
 */
public interface FeatureListener {
  /**
   * Called from Feature.notifyChanged. Setters called with notify false skip this call.
   */
  void onFeatureChanged(final Feature f);
}
