/* Stand-in for the Cocoa Java bridge: a notification, of which the program reads nothing. */
package com.apple.cocoa.foundation;

public class NSNotification {
    public NSNotification(String name, Object object) {
    }
}
