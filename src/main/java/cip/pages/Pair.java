/*
 * Immutable pair of a string and an object; toString returns the string alone.
 */
package cip.pages;

public class Pair {
    public final String first;
    public final Object second;

    public Pair(final String s, final Object o) {
        first = s;
        second = o;
    }

    public String toString() {
        return first;
    }
}
