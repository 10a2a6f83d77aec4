/* Stand-in for the Cocoa Java bridge. Opening a URL is a plain stand-in that prints it, as there is no
 * browser here; "recycle" really moves the files into the destination folder. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;

public class NSWorkspace {
    private static final NSWorkspace shared = new NSWorkspace();

    public static NSWorkspace sharedWorkspace() {
        return shared;
    }

    public boolean openURL(URL url) {
        System.out.println("open URL: " + url);
        return true;
    }

    /** Moves each file from source into destination, numbering it when the name is taken there. 0 on success. */
    public int performFileOperation(String operation, String source, String destination, NSArray files) {
        if (!"recycle".equals(operation)) {
            return -1;
        }
        new File(destination).mkdirs();
        int result = 0;
        for (int i = 0; i < files.count(); i++) {
            String name = (String) files.objectAtIndex(i);
            File to = new File(destination, name);
            for (int n = 2; to.exists(); n++) {
                to = new File(destination, name + " " + n);
            }
            try {
                Files.move(new File(source, name).toPath(), to.toPath());
            } catch (IOException e) {
                System.err.println(e);
                result = -1;
            }
        }
        return result;
    }
}
