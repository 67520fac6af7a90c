package cip.callui;

import app.Feature;
import app.FeatureListener2;
import app.KeyPressEvent;
import app.comp.DrawableItem;
import cip.callagent.CallAgent;
import cip.callagent.DialFeature;
import cip.input.userio.KeyAction;
import cip.input.userio.LineKeyListener;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The keys of the desktop: the line, speed-dial and feature keys the call agent gave, each drawn in
 * its slot, and the features the keypad and the screen's buttons press while no call takes them.
 * A key pressed presses its feature, unless someone subscribed to that kind of key through a
 * ResourceFeature: the subscriber hears of the press instead.
 */
public final class CallItemSource implements LineKeyListener
{
	private final Vector lines = new Vector();

	private final Vector speedDials = new Vector();

	private final Vector dynamics = new Vector();

	private final KeyMap keys = new KeyMap();

	/**
	 * Per ResourceFeature its subscriber and the key positions it takes.
	 */
	private final Hashtable subscribers = new Hashtable();

	private final Hashtable positions = new Hashtable();

	/**
	 * Per ResourceFeature the feature its subscriber hears of instead of the key's own.
	 */
	private final Hashtable resourceFeatures = new Hashtable();

	/**
	 * The keypad dials: each key is the number it carries, dialled on the current call, or off
	 * hook on the first line with no call.
	 */
	CallItemSource()
	{
		KeyPressEvent[] keypad = { KeyPressEvent.KEY_1, KeyPressEvent.KEY_2, KeyPressEvent.KEY_3, KeyPressEvent.KEY_4,
			KeyPressEvent.KEY_5, KeyPressEvent.KEY_6, KeyPressEvent.KEY_7, KeyPressEvent.KEY_8, KeyPressEvent.KEY_9,
			KeyPressEvent.KEY_10, KeyPressEvent.KEY_11, KeyPressEvent.KEY_12 };
		for (int i = 0; i < keypad.length; i++)
		{
			String digit = String.valueOf(keypad[i].symbol);
			DialFeature dial = new DialFeature(digit, i + 1, digit);
			dial.addFeatureListener(CallAgent.getInstance());
			keys.put(keypad[i], dial);
		}
	}

	/**
	 * The features of the desktop's keys.
	 */
	KeyMap getKeyMap()
	{
		return keys;
	}

	synchronized void addLine(CallStatusPanel panel)
	{
		add(lines, panel);
	}

	synchronized void addSpeedDial(SpeedDialog dialog)
	{
		add(speedDials, dialog);
	}

	synchronized void addDynamic(InputDrawingBase dialog)
	{
		add(dynamics, dialog);
	}

	/**
	 * A key shown starts, so it draws as soon as it has its slot.
	 */
	private void add(Vector items, DrawableItem item)
	{
		items.addElement(item);
		item.onStart();
	}

	synchronized void removeLine(Feature feature)
	{
		remove(lines, feature);
	}

	synchronized void removeSpeedDial(Feature feature)
	{
		remove(speedDials, feature);
	}

	synchronized void removeDynamic(Feature feature)
	{
		remove(dynamics, feature);
	}

	/**
	 * The key of the feature stops, which puts its lamp out, and leaves the desktop.
	 */
	private void remove(Vector items, Feature feature)
	{
		for (int i = items.size() - 1; i >= 0; i--)
		{
			DrawableItem item = (DrawableItem) items.elementAt(i);
			if (item.getOwner() == feature)
			{
				item.onStop();
				items.removeElementAt(i);
			}
		}
	}

	synchronized void removeAll()
	{
		Vector[] all = { lines, speedDials, dynamics };
		for (int k = 0; k < all.length; k++)
		{
			for (int i = 0; i < all[k].size(); i++)
			{
				((DrawableItem) all[k].elementAt(i)).onStop();
			}
			all[k].removeAllElements();
		}
	}

	/**
	 * A feature pressed on the desktop: a subscriber of its kind of key hears of it, with the key's
	 * position, when it took that position; otherwise the feature acts.
	 */
	void pressFeature(Feature feature)
	{
		DrawableItem item;
		String kind;
		synchronized (this)
		{
			item = find(lines, feature);
			kind = ResourceFeature.RESOURCE_LINE;
			if (item == null)
			{
				item = find(speedDials, feature);
				kind = ResourceFeature.RESOURCE_SPEED;
			}
			if (item == null)
			{
				item = find(dynamics, feature);
				kind = ResourceFeature.RESOURCE_DYNAMIC_FEATURE;
			}
		}
		if (item != null)
		{
			int position = indexOf(item);
			Enumeration e = subscribers.keys();
			while (e.hasMoreElements())
			{
				ResourceFeature resource = (ResourceFeature) e.nextElement();
				if (resource.getName().equals(kind) && takes((int[]) positions.get(resource), position))
				{
					Feature set = (Feature) resourceFeatures.get(resource);
					((FeatureListener2) subscribers.get(resource)).featureInvoked(set != null ? set : feature, position);
					return;
				}
			}
		}
		feature.onPress();
	}

	/**
	 * A press held on the feature: each sample moves its hold on.
	 */
	void startTimer(Feature feature)
	{
		feature.showHelp(Feature.FLAG_HIDDEN);
	}

	/**
	 * The held press is let go without acting: asking the feature of any other flag ends a hold.
	 */
	void dismissFeature(Feature feature)
	{
		feature.hasFlag(Feature.FLAG_NONE);
	}

	/**
	 * The subscriber hears of presses of the resource's kind of key at the given positions.
	 */
	void subscribe(FeatureListener2 listener, ResourceFeature resource, int[] features)
	{
		subscribers.put(resource, listener);
		positions.put(resource, features);
	}

	void setFeature(Feature feature, ResourceFeature resource)
	{
		resourceFeatures.put(resource, feature);
	}

	void unsubscribe(ResourceFeature resource)
	{
		subscribers.remove(resource);
		positions.remove(resource);
		resourceFeatures.remove(resource);
	}

	/**
	 * A line key pressed presses the feature of the key in that slot.
	 */
	public void processLineKey(int code, KeyAction action)
	{
		if (action != KeyAction.PRESS)
		{
			return;
		}
		DrawableItem item = null;
		synchronized (this)
		{
			Vector[] all = { lines, speedDials, dynamics };
			for (int k = 0; k < all.length && item == null; k++)
			{
				for (int i = 0; i < all[k].size() && item == null; i++)
				{
					if (indexOf((DrawableItem) all[k].elementAt(i)) == code - 1)
					{
						item = (DrawableItem) all[k].elementAt(i);
					}
				}
			}
		}
		if (item != null)
		{
			pressFeature(item.getOwner());
		}
	}

	private static DrawableItem find(Vector items, Feature feature)
	{
		for (int i = 0; i < items.size(); i++)
		{
			DrawableItem item = (DrawableItem) items.elementAt(i);
			if (item.getOwner() == feature)
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * The slot of a desktop key, from 0.
	 */
	private static int indexOf(DrawableItem item)
	{
		if (item instanceof CallStatusPanel)
		{
			return ((CallStatusPanel) item).getIndex();
		}
		return ((InputDrawingBase) item).getIndex();
	}

	private static boolean takes(int[] positions, int position)
	{
		for (int i = 0; positions != null && i < positions.length; i++)
		{
			if (positions[i] == position)
			{
				return true;
			}
		}
		return false;
	}
}
