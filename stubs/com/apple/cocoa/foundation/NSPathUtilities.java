/* Stand-in for the Cocoa Java bridge: path string helpers. */
package com.apple.cocoa.foundation;

public class NSPathUtilities {
    public static String lastPathComponent(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String stringByDeletingLastPathComponent(String path) {
        int i = path.lastIndexOf('/');
        return i < 0 ? "" : i == 0 ? "/" : path.substring(0, i);
    }
}
