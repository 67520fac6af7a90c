/*
 * A numeric settings row whose text names the log level held above the low four bits of its
 * integer property. A mask of 0x25 shifts to 2 and shows phrase 772, 0x10 gives 1 and phrase 854,
 * and 0x05 gives 0 and phrase 773. Higher levels, or no property, give empty text.
 */
package cip.setg;

import app.Feature;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;

public class LoggingItem extends NumberEntryItem {

	LoggingItem(
			String key
			, String settingKey
			, String name
			, String parameter
			, Feature parent
			) 
	{	
		super(key, settingKey, name, parameter, parent);
	
	}
	
	public String getText() {

		IntegerProperty temp = (IntegerProperty)getProperty();
		if (temp != null) {
			
			int mask = temp.getValue();
			int logLevel = LogLevelBits.getLevel(mask);
			
			if ( logLevel == LogLevelBits.LEVEL_OFF ) {
				return Phrases.getPhrase(773);	
			}
			else if (logLevel == LogLevelBits.LEVEL_VERBOSE ){
				return Phrases.getPhrase(772);
			}
			else if (logLevel == LogLevelBits.LEVEL_ON) {
				return Phrases.getPhrase(854);
			}
			else {
				return "";
			}
		}
			
		return "";
	}	
	
}
