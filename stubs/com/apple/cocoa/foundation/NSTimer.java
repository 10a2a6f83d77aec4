/* Stand-in for the Cocoa Java bridge: a Swing timer that calls its selector with itself as argument. */
package com.apple.cocoa.foundation;

import javax.swing.Timer;

public class NSTimer {
    private final Timer timer;

    public NSTimer(double seconds, final Object target, final NSSelector selector, Object userInfo, boolean repeats) {
        timer = new Timer((int) Math.max(1, Math.round(seconds * 1000)), e -> selector.invoke(target, new Object[] {this}));
        timer.setRepeats(repeats);
    }

    void start() {
        timer.start();
    }

    public void invalidate() {
        timer.stop();
    }
}
