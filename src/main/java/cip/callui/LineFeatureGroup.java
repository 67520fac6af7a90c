/*
 * A composite component that handles 3145760 and 3145763 and fires 3145762. BaseCallView relays
 * 3145762 back to it as 3145763.
 */
package cip.callui;

import app.comp.CompositeComponent;

class LineFeatureGroup extends CompositeComponent
{
    
    public LineFeatureGroup(String string)
    {
        super(string);
        
        addHandledEvent(3145760);        
        addFiredEvent(3145762);
        addHandledEvent(3145763);
    }
}
