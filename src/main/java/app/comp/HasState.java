/*
 * Exposes a FeatureListener2 state object from an implementing class.
 */
package app.comp;

import app.FeatureListener2;

public interface HasState {

	FeatureListener2 getState();

}
