/* Stand-in for the Cocoa Java bridge: the program's resources on the classpath. */
package com.apple.cocoa.foundation;

import java.io.File;
import java.net.URL;

public class NSBundle {
    private static final NSBundle main = new NSBundle();

    public static NSBundle mainBundle() {
        return main;
    }

    /** The file path of the classpath resource name.type, or null when there is none. */
    public String pathForResource(String name, String type) {
        String file = type == null || type.length() == 0 ? name : name + "." + type;
        URL url = NSBundle.class.getClassLoader().getResource(file);
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI()).getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** No translations are bundled, so the given value is the string. */
    public String localizedStringForKey(String key, String value, String table) {
        return value;
    }
}
