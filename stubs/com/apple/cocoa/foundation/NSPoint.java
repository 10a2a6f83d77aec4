/* Stand-in for the Cocoa Java bridge: a point with y growing upward. */
package com.apple.cocoa.foundation;

public class NSPoint {
    private final float x, y;

    public NSPoint() {
        this(0, 0);
    }

    public NSPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public NSPoint(NSPoint p) {
        this(p.x, p.y);
    }

    public float x() { return x; }
    public float y() { return y; }
}
