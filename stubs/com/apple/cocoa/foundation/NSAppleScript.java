/* Stand-in for the Cocoa Java bridge. Plain stand-in: there is no iPhoto to script here, so the script
 * is printed and running it fails with an error message. */
package com.apple.cocoa.foundation;

public class NSAppleScript {
    private final String source;

    public NSAppleScript(String source) {
        this.source = source;
    }

    /** Prints the script, puts the error message into errors and returns null. */
    public NSAppleEventDescriptor execute(NSMutableDictionary errors) {
        System.out.println("AppleScript:\n" + source);
        if (errors != null) {
            errors.setObjectForKey("AppleScript cannot run here", "NSAppleScriptErrorMessage");
        }
        return null;
    }
}
