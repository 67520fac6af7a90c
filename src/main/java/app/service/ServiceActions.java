/*
 * Declares input and lifecycle callbacks that a handler can take over; dispatchFeature reports
 * whether the feature was consumed.
 */
package app.service;

import app.Feature;

interface ServiceActions {
    void onItemSelected(int index);

    void onTextInput(String text);

    void activate();

    void deactivate();

    void onCommand(String command);

    void onLabel(String label);

    boolean dispatchFeature(Feature feature, int mode);
}
