/*
 * A named resource that passes its subscribe, setFeature and unsubscribe calls to its
 * CallItemSource owner, and sends itself along with each call. The owner also receives the stored
 * feature ids, or the ids the caller gives.
 */
package cip.callui;

import app.Feature;
import app.FeatureListener2;
import app.sys.Resource;

public final class ResourceFeature extends Resource {
    private final CallItemSource owner;
    private final int[] featureIds;
    public static final String RESOURCE_LINE        = "resource.line";
    public static final String RESOURCE_SPEED       = "resource.speed";
    public static final String RESOURCE_DYNAMIC_FEATURE = "resource.dynamicfeature";
    
    
    
    public ResourceFeature(String name, boolean enabled, CallItemSource owner, int[] features) {
        super(name, enabled);
        this.owner = owner;
        // The copy means that later changes to the caller's array do not alter the ids used by the
        // one-argument subscribe.
        this.featureIds = new int[features.length];
        
        System.arraycopy(features, 0, featureIds, 0, features.length);
    }
    public void subscribe(FeatureListener2 listener) {
        owner.subscribe(listener, this, featureIds);
    }

    /**
     * Uses the ids the caller gives instead of the stored ones, and passes this array on without
     * copying it.
     */
    public void subscribe(FeatureListener2 listener, int[] features) {
        owner.subscribe(listener, this, features);
    }

    public void setFeature(Feature f) {
        owner.setFeature(f, this);
    }
    
    public void unsubscribe() {
        owner.unsubscribe(this);
    }
}
