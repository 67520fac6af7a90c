/*
 * Contract for the per-mode call views: refresh hooks push changed owner fields, while clearFrame
 * and drawFrame bracket each update pass.
 */
package cip.callui;

import cip.display.r2d.Size;

interface DisplayItem {

    void relayout();
    void refreshHeader();
    void refreshCallState();
    void resetText();
    void refreshCaller();
    void refreshNumber();
    void refreshTime();
    void refreshArea();
    void reapplyStyle();
    void animate(long duration);

    void release();
    void hide();
    void showContents();
    void clearFrame();
    void drawFrame();

    Size getSize();
}
