/* Stand-in for the Cocoa Java bridge: the bytes of a file. */
package com.apple.cocoa.foundation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class NSData {
    private final byte[] bytes;

    public NSData(byte[] bytes) {
        this.bytes = bytes;
    }

    /** An unreadable file gives empty data. */
    public NSData(File file) {
        byte[] read;
        try {
            read = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            read = new byte[0];
        }
        bytes = read;
    }

    public byte[] bytes() {
        return bytes;
    }
}
