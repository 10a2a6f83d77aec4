/* Stand-in for the Cocoa Java bridge: a width and a height. */
package com.apple.cocoa.foundation;

public class NSSize {
    private final float width, height;

    public NSSize() {
        this(0, 0);
    }

    public NSSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float width() { return width; }
    public float height() { return height; }

    public boolean isEqualToSize(NSSize s) {
        return s != null && width == s.width && height == s.height;
    }
}
