/* Stand-in for the Cocoa Java bridge: a Java2D buffer with its properties. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public class NSBitmapImageRep extends NSImageRep {
    final BufferedImage image;
    /**
     * Filled only by setProperty; unlike Cocoa, nothing from the loaded data, such as EXIF, shows
     * up here.
     */
    private final Map properties = new HashMap();

    NSBitmapImageRep(BufferedImage image) {
        this.image = image;
    }

    public NSBitmapImageRep(NSData data) {
        BufferedImage read = null;
        try {
            read = ImageIO.read(new ByteArrayInputStream(data.bytes()));
        } catch (Exception e) {
            System.err.println(e);
        }
        image = read;
    }

    public Object valueForProperty(String property) {
        return properties.get(property);
    }

    public void setProperty(String property, Object value) {
        if (value == null) {
            properties.remove(property);
        } else {
            properties.put(property, value);
        }
    }
}
