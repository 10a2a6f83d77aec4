/* Stand-in for the Cocoa Java bridge: the user's home folder. */
package com.apple.cocoa.foundation;

public class NSSystem {
    public static String currentHomeDirectory() {
        return System.getProperty("user.home");
    }
}
