/*
 * Declares an empty marker interface; FeatureState's two-argument constructor accepts one but
 * ignores it.
 */
package cip.callagent;

interface RingerMarker      {   }
