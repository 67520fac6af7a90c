package app.service;

/**
 * A handler that takes the events its screen receives with data (2097193): the data and its
 * type.
 */
interface EventHandler {
    void handleEvent(Object data, int type);
}
