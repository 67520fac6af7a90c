/*
 * An immutable value that holds four booleans, set once in the constructor and read through public
 * final fields.
 */
package cip.callui;

final class CallFlags {
    public final boolean first, second, third, fourth;
    CallFlags(boolean first, boolean second, boolean third, boolean fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
