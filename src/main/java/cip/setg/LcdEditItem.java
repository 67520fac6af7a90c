package cip.setg;

import app.Feature;
import cip.pages.MenuAction;

/**
 * Edit item of a display setting (contrast, brightness, viewing angle): the two arrow keys step
 * the value through its range, and each step reaches the display at once. Save keeps the value,
 * Cancel steps back to the one the item started from.
 */
class LcdEditItem extends BaseEditItem
{
	/**
	 * The value saved last, which Cancel goes back to.
	 */
	private int savedValue;

	LcdEditItem(String key, String propertyName, String settingKey, String description, Feature parent)
	{
		super(key, propertyName, settingKey, description, parent);
		savedValue = getLcd().getValue();
	}

	private LcdProperty getLcd()
	{
		return (LcdProperty) getProperty();
	}

	/**
	 * Up and down while the settings are unlocked; Save and Cancel once the value moved.
	 */
	protected void rebuildMenu()
	{
		Feature items[] = {null, null, null, null, null};
		if (!lockProperty.getValue())
		{
			items[0] = MenuAction.createItem(MenuAction.NEXT_PAGE_MARK, 1015);
			items[0].setEnabled(getLcd().getValue() < getLcd().getMaxValue());
			items[1] = MenuAction.createItem(MenuAction.PREV_PAGE_MARK, 1016);
			items[1].setEnabled(getLcd().getValue() > getLcd().getMinValue());
		}
		if (getLcd().getValue() != savedValue)
		{
			items[2] = MenuAction.createItem(MenuAction.QUIT, 1046);
			items[3] = MenuAction.createItem(MenuAction.COPY, 1047);
		}
		else
		{
			items[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
		}
		setFeatures(items);
	}

	protected void featureInvoked(Feature feature, int code)
	{
		if (MenuAction.NEXT_PAGE_MARK.equals(feature.getData()))
		{
			getLcd().increment();
			changed();
		}
		else if (MenuAction.PREV_PAGE_MARK.equals(feature.getData()))
		{
			getLcd().decrement();
			changed();
		}
		else if (MenuAction.QUIT.equals(feature.getData()))
		{
			getLcd().commit();
			savedValue = getLcd().getValue();
			changed();
		}
		else if (MenuAction.COPY.equals(feature.getData()))
		{
			// Each step on the way back reaches the display, as the steps out did.
			while (getLcd().getValue() > savedValue)
				getLcd().decrement();
			while (getLcd().getValue() < savedValue)
				getLcd().increment();
			changed();
		}
		else
		{
			super.featureInvoked(feature, code);
		}
	}

	private void changed()
	{
		setValue(getText());
		rebuildMenu();
	}
}
