/* Stand-in for the Cocoa Java bridge: an image kept in a Java2D buffer, read with ImageIO. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSSize;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class NSImage {
    private NSBitmapImageRep rep;
    private NSSize size;

    /** Size 0 and invalid when the file can't be read. */
    public NSImage(String path, boolean byReference) {
        // byReference is ignored, so the file is read at once, unlike Cocoa, which loads a
        // referenced image only when it is needed.
        BufferedImage read = null;
        try {
            read = path == null ? null : ImageIO.read(new File(path));
        } catch (IOException e) {
            read = null;
        }
        setRep(read);
    }

    /** A blank, transparent image. */
    public NSImage(NSSize size) {
        this.size = size;
        rep = new NSBitmapImageRep(new BufferedImage(Math.max(1, (int) Math.ceil(size.width())),
                                                      Math.max(1, (int) Math.ceil(size.height())), BufferedImage.TYPE_INT_ARGB));
    }

    private void setRep(BufferedImage image) {
        rep = image == null ? null : new NSBitmapImageRep(image);
        size = image == null ? new NSSize() : new NSSize(image.getWidth(), image.getHeight());
    }

    BufferedImage image() {
        return rep == null ? null : rep.image;
    }

    public NSSize size() {
        return size;
    }

    /** The image is drawn scaled to this size. */
    public void setSize(NSSize size) {
        this.size = size;
    }

    public boolean isValid() {
        return rep != null && size.width() > 0 && size.height() > 0;
    }

    /**
     * Ignored here, since drawing always scales the image to size, unlike Cocoa's flag.
     */
    public void setScalesWhenResized(boolean flag) {
    }

    /**
     * Ignored here, unlike Cocoa.
     */
    public void setCacheDepthMatchesImageDepth(boolean flag) {
    }

    /** Drawing goes into this image, in its own coordinates, until unlockFocus. */
    public void lockFocus() {
        BufferedImage image = image() != null ? image() : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.translate(0, image.getHeight());
        g.scale(1, -1);
        if (size.width() > 0 && size.height() > 0) {
            g.scale(image.getWidth() / size.width(), image.getHeight() / size.height());
        }
        NSGraphics.push(g);
    }

    public void unlockFocus() {
        NSGraphics.pop();
    }

    /** Draws the image with its bottom-left corner at p into the current target. */
    public void dissolveToPoint(NSPoint p, float fraction) {
        if (!isValid()) {
            return;
        }
        Graphics2D g = NSGraphics.current();
        AffineTransform saved = g.getTransform();
        Composite savedComposite = g.getComposite();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Math.max(0, Math.min(1, fraction))));
        g.translate(p.x(), p.y() + size.height());
        g.scale(1, -1);
        g.drawImage(image(), new AffineTransform(size.width() / image().getWidth(), 0, 0, size.height() / image().getHeight(), 0, 0), null);
        g.setTransform(saved);
        g.setComposite(savedComposite);
    }

    public NSImageRep bestRepresentationForDevice(NSDictionary description) {
        // The description is ignored: the one representation held is returned, or null after it is
        // removed, where Cocoa picks among several.
        return rep;
    }

    public NSData TIFFRepresentation() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image(), "tiff", out);
        } catch (Exception e) {
            System.err.println(e);
        }
        return new NSData(out.toByteArray());
    }

    public void addRepresentation(NSImageRep imageRep) {
        // Replaces the single representation instead of adding to a list as Cocoa does, and
        // anything but a bitmap with an image is dropped.
        if (imageRep instanceof NSBitmapImageRep && ((NSBitmapImageRep) imageRep).image != null) {
            rep = (NSBitmapImageRep) imageRep;
        }
    }

    public void removeRepresentation(NSImageRep imageRep) {
        if (imageRep == rep) {
            rep = null;
        }
    }
}
