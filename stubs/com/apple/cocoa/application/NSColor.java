/* Stand-in for the Cocoa Java bridge: a colour that set() makes current. */
package com.apple.cocoa.application;

import java.awt.Color;

public class NSColor {
    final Color color;

    private NSColor(Color color) {
        this.color = color;
    }

    public static NSColor whiteColor() { return new NSColor(Color.white); }
    public static NSColor blackColor() { return new NSColor(Color.black); }
    public static NSColor redColor() { return new NSColor(Color.red); }
    public static NSColor blueColor() { return new NSColor(Color.blue); }
    public static NSColor lightGrayColor() { return new NSColor(new Color(0xAAAAAA)); }

    public void set() {
        NSGraphics.current().setColor(color);
    }
}
