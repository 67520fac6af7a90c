package cip.setg;

/**
 * What an EDITITEM entry edits: the kind of item (one of EditItemFactory's types), the property it
 * is bound to and the group the property belongs to.
 */
final class EditItemInfo
{
	final String type;
	final String propertyName;
	final String settingKey;

	EditItemInfo(String type, String propertyName, String settingKey)
	{
		this.type = type;
		this.propertyName = propertyName;
		this.settingKey = settingKey;
	}
}
