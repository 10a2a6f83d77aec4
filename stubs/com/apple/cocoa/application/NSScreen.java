/* Stand-in for the Cocoa Java bridge: the default screen. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSSize;

import java.awt.Dimension;
import java.awt.Toolkit;

public class NSScreen {
    private static final NSScreen main = new NSScreen();

    public static NSScreen mainScreen() {
        return main;
    }

    public NSDictionary deviceDescription() {
        // Only NSDeviceSize is given, unlike Cocoa's fuller description.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        return new NSDictionary(new NSSize(d.width, d.height), "NSDeviceSize");
    }
}
