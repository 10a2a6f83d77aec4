/* Stand-in for the Cocoa Java bridge: a rectangle whose origin is its bottom-left corner. */
package com.apple.cocoa.foundation;

public class NSRect {
    private final float x, y, width, height;

    public NSRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public NSRect(NSPoint origin, NSSize size) {
        this(origin.x(), origin.y(), size.width(), size.height());
    }

    public float x() { return x; }
    public float y() { return y; }
    public float width() { return width; }
    public float height() { return height; }
    public float maxX() { return x + width; }
    public float maxY() { return y + height; }
    public float midX() { return x + width / 2; }
    public float midY() { return y + height / 2; }
    public NSPoint origin() { return new NSPoint(x, y); }
    public NSSize size() { return new NSSize(width, height); }

    /** In a flipped view the top edge belongs to the rect and the bottom edge does not. */
    public boolean containsPoint(NSPoint p, boolean flipped) {
        boolean inY = flipped ? p.y() > y && p.y() <= maxY() : p.y() >= y && p.y() < maxY();
        return p.x() >= x && p.x() < maxX() && inY;
    }
}
