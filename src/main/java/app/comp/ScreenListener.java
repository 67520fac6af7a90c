/*
 * Public interface with no members; ScreenComponent keeps one as its listener field.
 */
package app.comp;

public interface ScreenListener {
}
