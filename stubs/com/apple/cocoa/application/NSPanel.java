/* Stand-in for the Cocoa Java bridge: panel return codes. */
package com.apple.cocoa.application;

public class NSPanel {
    public static final int CancelButton = 0;
    public static final int OKButton = 1;
}
