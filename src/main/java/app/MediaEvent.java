package app;

/**
 * Kinds of feature events; Feature.toFlag turns each into its flag.
 */
public final class MediaEvent {
  public static final MediaEvent TOGGLE = new MediaEvent();
  public static final MediaEvent DISABLED = new MediaEvent();
  public static final MediaEvent HIDDEN = new MediaEvent();
  public static final MediaEvent HOLDABLE = new MediaEvent();

  private MediaEvent() {
  }
}
