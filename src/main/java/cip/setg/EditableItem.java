/*
 * Declares no methods, so implementing it puts no requirement on a class.
 */
package cip.setg;

public interface EditableItem {

}
