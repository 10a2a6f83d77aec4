/* Stand-in for the Cocoa Java bridge: a Java2D font. */
package com.apple.cocoa.application;

import java.awt.Font;

public class NSFont {
    final Font font;

    private NSFont(Font font) {
        this.font = font;
    }

    public static NSFont userFontOfSize(float size) {
        // A fixed sans-serif face, and sizes of 0 or less give 12 rather than Cocoa's user default
        // size.
        return new NSFont(new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(size <= 0 ? 12f : size));
    }

    public static NSFont boldSystemFontOfSize(float size) {
        return new NSFont(new Font(Font.SANS_SERIF, Font.BOLD, 1).deriveFont(size <= 0 ? 12f : size));
    }
}
