/* Stand-in for the Cocoa Java bridge: timers are started on the Swing event thread. */
package com.apple.cocoa.foundation;

public class NSRunLoop {
    public static final String DefaultRunLoopMode = "NSDefaultRunLoopMode";
    private static final NSRunLoop current = new NSRunLoop();

    public static NSRunLoop currentRunLoop() {
        return current;
    }

    public void addTimerForMode(NSTimer timer, String mode) {
        timer.start();
    }
}
