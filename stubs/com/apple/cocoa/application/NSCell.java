/* Stand-in for the Cocoa Java bridge: cell states. */
package com.apple.cocoa.application;

public class NSCell {
    public static final int OffState = 0;
    public static final int OnState = 1;
}
