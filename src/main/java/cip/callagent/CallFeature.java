/*
 * Call features as labelled messages: a fixed set of named constants plus numbered dynamic ones,
 * all compared by label. Each feature can carry a feature id that ties it to FeatureRegistry. The
 * registry then also decides whether the feature is enabled and tracks it while a listener is
 * attached.
 */
package cip.callagent;

import app.Feature;
import app.FeatureListener;
import app.Message;

public final class CallFeature extends Message {
  // call features
  public static final CallFeature HOLD	  				  = new CallFeature("HOLD");
  public static final CallFeature TRANSFER                = new CallFeature("TRANSFER");
  public static final CallFeature ANSWER					= new CallFeature("ANSWER");
  public static final CallFeature RESUME					= new CallFeature("RESUME");
  public static final CallFeature END	  					= new CallFeature("END");
  public static final CallFeature CONFERENCE	            = new CallFeature("CONFERENCE");
  public static final CallFeature CALLBACK	  			= new CallFeature("CALLBACK");
  public static final CallFeature REDIAL		  			= new CallFeature("REDIAL");
  public static final CallFeature NEW_CALL	  			= new CallFeature("NEW_CALL");
  public static final CallFeature CALL_FWD_ALL  			= new CallFeature("CALL_FWD_ALL");
  public static final CallFeature CALL_FWD_BUSY  			= new CallFeature("CALL_FWD_BUSY");
  public static final CallFeature CALL_FWD_NO_ANS  		= new CallFeature("CALL_FWD_NO_ANS");
  public static final CallFeature PARK				 	= new CallFeature("PARK");
  public static final CallFeature JOIN				  	= new CallFeature("JOIN");
  public static final CallFeature PICKUP				 	= new CallFeature("PICKUP");
  public static final CallFeature GROUP_PICKUP 			= new CallFeature("GROUP_PICKUP");
  public static final CallFeature REMOVE_LAST_CONF 		= new CallFeature("REMOVE_LAST_CONF");
  public static final CallFeature BARGE 					= new CallFeature("BARGE");
  public static final CallFeature BACKSPACE				= new CallFeature("BACKSPACE");
  public static final CallFeature MEET_ME_CONF	 		= new CallFeature("MEET_ME_CONF");
  public static final CallFeature INFO					= new CallFeature("INFO");
  public static final CallFeature OFFHOOK					= new CallFeature("OFFHOOK");
  public static final CallFeature ONHOOK					= new CallFeature("ONHOOK");

  // counter for dynamically created features
  private static int dynamicCounter = 0;

  // data
  private int featureId;

  // methods
  private CallFeature(final String name) {
    super(name, false, 0, null);
  }

  public String toString() {
    return super.getLabel();
  }

  public static CallFeature createDynamic() {
    // Pre-increments the shared counter, so labels run DYNAMIC-1, DYNAMIC-2 and so on, and each
    // new one differs by label from every earlier dynamic feature.
    return new CallFeature("DYNAMIC-"+(++dynamicCounter));
  }

  /**
   * Equality is by label, not identity, so two separately built features with the same label are
   * equal.
   */
  public boolean equals(Object obj) {
    if (obj instanceof CallFeature)
      return this.getLabel().equals(((CallFeature)obj).getLabel());
    return false;
  }

  public Feature copy() {
    // The copy starts from a fresh feature with the same label, so it equals this one; copyTo in
    // the base class decides what else is carried over.
    return copyTo(new CallFeature(getLabel()));
  }

  public void setFeatureId(int id) {
    // The id is used by isEnabled and by both registry calls in setListener, so set it before
    // attaching a listener; removal uses whatever id is current at that moment.
    featureId = id;
  }

  public int getFeatureId() {
    return featureId;
  }

  public boolean isEnabled() {
    // Both must agree: a feature the base class enables is still reported disabled when the
    // registry disables its id.
    return super.isEnabled()
      && FeatureRegistry.getInstance().isEnabled(featureId);
  }

  public final void setListener(FeatureListener listener) {
    // Order matters: getListener() is read before super.setListener replaces it, so the registry
    // hears only of the first non-null listener; swapping one listener for another registers
    // nothing new, and null unregisters.
    if (listener == null) {
      FeatureRegistry.getInstance().removeFeatureListener(this, featureId);
    } else if (getListener() == null) {
      FeatureRegistry.getInstance().addFeatureListener(this, featureId);
    }
    super.setListener(listener);
  }
}
