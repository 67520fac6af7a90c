/*
 * Numbers twelve kinds of service element from 1 to 12, and lets each implementer report its own
 * kind.
 */
package app.service;

public interface ServiceType {
    int MENU = 1;
    int LIST = 2;
    int GRID = 3;
    int TEXT = 4;
    int BUTTON = 5;
    int IMAGE = 6;
    int LINK = 7;
    int ICON = 8;
    int BANNER = 9;
    int DIVIDER = 10;
    int HEADER = 11;
    int FOOTER = 12;

    int getKind();
}
