/* Stand-in for the Cocoa Java bridge: preferences kept in a properties file under the user's home. */
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps every value as text in one properties file, read once when first requested; unlike Cocoa,
 * which stores property-list objects, a stored object comes back only as its string.
 */
public class NSUserDefaults {
    private static NSUserDefaults standard;
    private final File file;
    private final Properties values = new Properties();

    private NSUserDefaults(File file) {
        this.file = file;
        try (InputStream in = new FileInputStream(file)) {
            values.load(in);
        } catch (IOException e) {
            // nothing stored yet
        }
    }

    public static synchronized NSUserDefaults standardUserDefaults() {
        if (standard == null) {
            standard = new NSUserDefaults(new File(NSSystem.currentHomeDirectory(), "Library/Preferences/calendar.properties"));
        }
        return standard;
    }

    public void setObjectForKey(Object value, String key) {
        if (value == null) {
            values.remove(key);
        } else {
            values.setProperty(key, value.toString());
        }
    }

    public String stringForKey(String key) {
        return values.getProperty(key);
    }

    public void setFloatForKey(float value, String key) {
        values.setProperty(key, Float.toString(value));
    }

    /** 0 when the key is missing or not a number. */
    public float floatForKey(String key) {
        try {
            return Float.parseFloat(values.getProperty(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Writes the values to disk. */
    public boolean synchronize() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        }
    }
}
