/* Stand-in for the Cocoa Java bridge: draws into the current target (a view being drawn or an image
 * with focus locked) through Java2D, with y growing upward. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;

public class NSGraphics {
    private static final ArrayDeque targets = new ArrayDeque();
    private static final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

    /** Makes g, already flipped so that y grows upward, the target until pop. */
    static void push(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(Color.black);
        targets.push(g);
    }

    static void pop() {
        ((Graphics2D) targets.pop()).dispose();
    }

    /** The current target; with none, drawing goes to a scratch image. */
    static Graphics2D current() {
        return targets.isEmpty() ? measure : (Graphics2D) targets.peek();
    }

    private static FontMetrics metrics(NSAttributedString s) {
        Object font = s.attribute("NSFont");
        return measure.getFontMetrics((font instanceof NSFont ? (NSFont) font : NSFont.userFontOfSize(12)).font);
    }

    public static NSSize sizeOfAttributedString(NSAttributedString s) {
        FontMetrics fm = metrics(s);
        Rectangle2D r = fm.getStringBounds(s.string(), measure);
        return new NSSize((float) r.getWidth(), fm.getAscent() + fm.getDescent() + fm.getLeading());
    }

    /** The string's box has its bottom-left corner at p; the text stands upright. */
    public static void drawAttributedString(NSAttributedString s, NSPoint p) {
        Graphics2D g = current();
        FontMetrics fm = metrics(s);
        Object color = s.attribute("NSColor");
        AffineTransform saved = g.getTransform();
        Color savedColor = g.getColor();
        g.setFont(fm.getFont());
        g.setColor(color instanceof NSColor ? ((NSColor) color).color : Color.black);
        g.translate(p.x(), p.y() + fm.getDescent() + fm.getLeading());
        g.scale(1, -1);
        g.drawString(s.string(), 0, 0);
        g.setTransform(saved);
        g.setColor(savedColor);
    }

    public static void fillRectList(NSRect[] rects) {
        for (int i = 0; i < rects.length; i++) {
            NSBezierPath.fillRect(rects[i]);
        }
    }

    /** A light grey bezel with a darker edge. */
    public static void drawButton(NSRect rect, NSRect clip) {
        Graphics2D g = current();
        Color saved = g.getColor();
        Rectangle2D.Float r = new Rectangle2D.Float(rect.x(), rect.y(), rect.width(), rect.height());
        g.setColor(new Color(0xEEEEEE));
        g.fill(r);
        g.setColor(Color.gray);
        g.draw(r);
        g.setColor(saved);
    }
}
