/*
 * Listens for property events; of the three callbacks only propertyChanged has a body, and it
 * casts the Property to LineProperty, throwing ClassCastException for other types.
 */
package cip.vieo;

import cip.callagent.LineProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

class LinePropertyWatcher implements IPropertyListener {
    public void propertyChanged(Property property) {
        LineProperty lineproperty = (LineProperty) property;
    }

    public void propertyRemoved(Property property) {
    }

    public void propertyAdded(Property property) {
    }

    LinePropertyWatcher(LineObserver owner) {
    }
}
