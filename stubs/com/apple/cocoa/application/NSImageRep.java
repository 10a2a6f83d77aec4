/* Stand-in for the Cocoa Java bridge: one representation of an image. */
package com.apple.cocoa.application;

public class NSImageRep {
}
