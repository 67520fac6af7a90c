package cip.callui;

import app.Feature;
import app.Message;

import java.util.Hashtable;

/**
 * The features the keys of a screen press, by key: a keypad key (KeyPressEvent) or a button
 * (ButtonCode). A key with none of its own gets a feature that presses nothing, kept for it, so its
 * help id has a place.
 */
final class KeyMap
{
	private final Hashtable features = new Hashtable();

	void put(Object key, Feature feature)
	{
		features.put(key, feature);
	}

	synchronized Feature get(Object key)
	{
		Feature feature = (Feature) features.get(key);
		if (feature == null)
		{
			feature = new Message("", false, Feature.STATE_NONE, key);
			features.put(key, feature);
		}
		return feature;
	}
}
