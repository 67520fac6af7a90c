/*
 * Interface for objects that report a name through name().
 */
package cip.pages;

public interface Named {
    String name();
}
