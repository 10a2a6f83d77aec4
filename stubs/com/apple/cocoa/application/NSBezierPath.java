/* Stand-in for the Cocoa Java bridge: a Java2D path drawn into the current target. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

import java.awt.BasicStroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class NSBezierPath {
    private static float defaultLineWidth = 1;
    private final Path2D.Float path = new Path2D.Float();

    public static NSBezierPath bezierPathWithRect(NSRect r) {
        NSBezierPath p = new NSBezierPath();
        p.path.append(rect(r), false);
        return p;
    }

    private static Rectangle2D.Float rect(NSRect r) {
        return new Rectangle2D.Float(r.x(), r.y(), r.width(), r.height());
    }

    public static void setDefaultLineWidth(float width) {
        defaultLineWidth = width;
    }

    public static void strokeLineFromPoint(NSPoint a, NSPoint b) {
        // Line ends get BasicStroke's square caps here, reaching half a width past each point;
        // Cocoa's default butt caps stop at the point.
        NSGraphics.current().setStroke(new BasicStroke(defaultLineWidth));
        NSGraphics.current().draw(new Line2D.Float(a.x(), a.y(), b.x(), b.y()));
    }

    public static void fillRect(NSRect r) {
        NSGraphics.current().fill(rect(r));
    }

    public void moveToPoint(NSPoint p) {
        path.moveTo(p.x(), p.y());
    }

    public void lineToPoint(NSPoint p) {
        path.lineTo(p.x(), p.y());
    }

    public void closePath() {
        path.closePath();
    }

    public void fill() {
        NSGraphics.current().fill(path);
    }
}
