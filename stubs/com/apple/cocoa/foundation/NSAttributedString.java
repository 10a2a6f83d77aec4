/* Stand-in for the Cocoa Java bridge: a string with "NSFont" and "NSColor" attributes. */
package com.apple.cocoa.foundation;

public class NSAttributedString {
    private final String string;
    private final NSDictionary attributes;

    public NSAttributedString(String string, NSDictionary attributes) {
        this.string = string;
        this.attributes = attributes;
    }

    public String string() {
        return string;
    }

    /** The attribute under key, or null. */
    public Object attribute(String key) {
        return attributes == null ? null : attributes.objectForKey(key);
    }
}
