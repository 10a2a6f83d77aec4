/* Stand-in for the Cocoa Java bridge (com.apple.cocoa.foundation), which is not available here. */
package com.apple.cocoa.foundation;

public class NSObject {
}
