/*
 * Integer entry row that accepts values below 4095 and uses 4095 as the stored form of an empty
 * entry, which getText shows as blank.
 */
package cip.setg;

import app.Feature;
import cip.l10n.Phrases;
import cip.props.IntegerProperty;

class RangeNumberEntryItem extends NumberEntryItem
{
	RangeNumberEntryItem(String key, String eventName,
			String description, String category, Feature parent)
	{
		super(key, eventName, description, category, parent);
	}

    protected boolean commitValue()
    {
        int val = 4095;
        try
        {
            val = Integer.parseInt(text);
            // A typed value of 4095 or more is rejected with phrase 420 as the validation error,
            // which EntryItemBase shows when a save fails.
            if(val >= 4095) {
            	getProperty().setValidateError(Phrases.getPhrase(420));
                return false;
            }
        }
        catch(NumberFormatException e)
        {
            // Text that does not parse, such as an empty entry, is stored as 4095.
            val = 4095;
        }
        final boolean ret = getProperty().getProvisionalIF().setProvisionalValue(new Integer(val));
        // Dependent network settings are updated from the new provisional value before the result
        // is returned.
        NetworkPropertyValidator.applyDependencies(getProperty());
        return ret;
    }

    public String getText() {
        final IntegerProperty intProp = (IntegerProperty) getProperty();
        if (intProp != null) {
            int val = 0;
            if(!intProp.getProvisionalIF().hasProvisionalValue())
            {
                val = intProp.getValue();
            }
            else
            {
                val = ((Integer) intProp.getProvisionalIF().getProvisionalValue()).intValue();
            }

	        // Example: 100 shows as "100"; 4095, or any negative value, shows as an empty string.
	        if (val < 0 || val >= 4095) {
	        	return "";
	        }
	        
	        final Integer integer = new Integer(val);

            final String result = integer.toString();
	        
	        return result;
        }
        else
        {
        	// With no property, the text comes from the host's data.
        	return (String) getHost().getData();
        }
    }

}
