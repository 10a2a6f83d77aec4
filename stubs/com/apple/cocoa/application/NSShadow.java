/* Stand-in for the Cocoa Java bridge: shadows are not drawn. */
package com.apple.cocoa.application;

public class NSShadow {
    public void setShadowBlurRadius(float radius) {
    }

    public void set() {
    }
}
