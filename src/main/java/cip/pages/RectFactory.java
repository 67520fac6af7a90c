/*
 * Builds a Rect from two corners: makeRect(10, 30, 20, 50) gives x 10, y 20, width 20, height 30.
 */
package cip.pages;

import cip.display.r2d.Rect;

public final class RectFactory {
    private RectFactory() {
    }

    public static Object makeRect(final int x, final int n, final int y, final int n2) {
        return new Rect(x, y, n - x, n2 - y);
    }
}
