/* Stand-in for the Cocoa Java bridge: the result of a script, which the AppleScript stand-in never gives. */
package com.apple.cocoa.foundation;

public class NSAppleEventDescriptor {
    private final String value;

    NSAppleEventDescriptor(String value) {
        this.value = value;
    }

    public String stringValue() {
        return value;
    }
}
