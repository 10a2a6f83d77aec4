/* Stand-in for the Cocoa Java bridge: the application on Swing's event thread. */
package com.apple.cocoa.application;

public class NSApplication {
    private static final NSApplication shared = new NSApplication();

    public static NSApplication sharedApplication() {
        return shared;
    }

    /** The version of the AppKit this stand-in answers for (Mac OS X 10.4). */
    public static double appkitVersionNumber() {
        return 824;
    }

    /** Loads the named nib; closing its windows ends the program. */
    public static boolean loadNibNamed(String name, Object owner) {
        return NibLoader.load(name, owner, true) != null;
    }

    /** Swing's event thread is the event loop; it runs while a window is open. */
    public void run() {
    }
}
