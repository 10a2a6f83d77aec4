/* Stand-in for the Cocoa Java bridge: a window controller that loads its nib as owner. */
package com.apple.cocoa.application;

public class NSWindowController {
    private final NSWindow window;

    public NSWindowController(String nibName) {
        window = NibLoader.load(nibName, this, false);
    }

    public NSWindow window() {
        return window;
    }

    public void showWindow(Object sender) {
        window.makeKeyAndOrderFront(sender);
    }

    public void close() {
        window.close();
    }
}
