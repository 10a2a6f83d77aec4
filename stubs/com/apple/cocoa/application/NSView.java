/* Stand-in for the Cocoa Java bridge: a view on a Swing panel. Frames have their origin at the
 * bottom-left of the superview, drawRect draws with y growing upward, and subviews follow
 * their superview's size by their autoresizing mask. A mouse-down on a view that accepts first
 * responder gives it the keyboard focus. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class NSView {
    static final int MinXMargin = 1, WidthSizable = 2, MinYMargin = 8, HeightSizable = 16;

    JComponent component;
    int autoresizingMask;
    private NSRect frame;

    public NSView() {
        this(new NSRect(0, 0, 0, 0));
    }

    public NSView(NSRect frame) {
        this(frame, null);
        install(new JPanel(AUTORESIZE) {
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g.create();
                g2.translate(0, getHeight());
                g2.scale(1, -1);
                NSGraphics.push(g2);
                try {
                    // Always passes the whole view rather than only the area needing redraw as
                    // Cocoa does.
                    drawRect(new NSRect(0, 0, getWidth(), getHeight()));
                } finally {
                    NSGraphics.pop();
                }
            }
        });
    }

    NSView(NSRect frame, JComponent c) {
        this.frame = frame;
        if (c != null) {
            install(c);
        }
    }

    /** Makes c this view's Swing component, passing mouse events on to the view. */
    void install(JComponent c) {
        component = c;
        c.putClientProperty(NSView.class, this);
        c.setSize(Math.round(frame.width()), Math.round(frame.height()));
        // Only presses and moves reach the view; drags and releases are not passed on, where Cocoa
        // would send mouseDragged and mouseUp.
        MouseAdapter mouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (acceptsFirstResponder()) {
                    component.requestFocusInWindow();
                }
                mouseDown(new NSEvent(e));
            }

            public void mouseMoved(MouseEvent e) {
                NSWindow w = window();
                if (w != null && w.acceptsMouseMoved) {
                    NSView.this.mouseMoved(new NSEvent(e));
                }
            }
        };
        c.addMouseListener(mouse);
        c.addMouseMotionListener(mouse);
    }

    static NSView viewOf(Component c) {
        return c instanceof JComponent ? (NSView) ((JComponent) c).getClientProperty(NSView.class) : null;
    }

    public void drawRect(NSRect rect) {
    }

    public void mouseDown(NSEvent event) {
    }

    public void mouseMoved(NSEvent event) {
    }

    public boolean acceptsFirstResponder() {
        return false;
    }

    public void display() {
        // Only schedules a repaint, where Cocoa's display draws at once.
        component.repaint();
    }

    public NSRect frame() {
        Container parent = component.getParent();
        if (parent == null) {
            return frame;
        }
        Rectangle b = component.getBounds();
        return new NSRect(b.x, parent.getHeight() - b.y - b.height, b.width, b.height);
    }

    /** The view's own rectangle: origin 0, 0 and the frame's size. */
    public NSRect bounds() {
        return new NSRect(0, 0, component.getWidth(), component.getHeight());
    }

    /** Keeps the bottom-left corner where it is. */
    public void setFrameSize(NSSize size) {
        Container parent = component.getParent();
        if (parent == null) {
            frame = new NSRect(frame.origin(), size);
            component.setSize(Math.round(size.width()), Math.round(size.height()));
            return;
        }
        Rectangle b = component.getBounds();
        int h = Math.round(size.height());
        component.setBounds(b.x, b.y + b.height - h, Math.round(size.width()), h);
        parent.revalidate();
    }

    public NSView superview() {
        Container parent = component.getParent();
        return parent == null ? null : viewOf(parent);
    }

    public void addSubview(NSView view) {
        NSRect f = view.frame;
        component.add(view.component);
        view.component.setBounds(Math.round(f.x()), Math.round(component.getHeight() - f.y() - f.height()),
                                 Math.round(f.width()), Math.round(f.height()));
        component.revalidate();
        component.repaint();
    }

    public void removeFromSuperviewWithoutNeedingDisplay() {
        Container parent = component.getParent();
        if (parent != null) {
            frame = frame();
            parent.remove(component);
            parent.revalidate();
            // Repaints anyway, though Cocoa's method leaves the superview unmarked for display.
            parent.repaint();
        }
    }

    public NSWindow window() {
        Window w = SwingUtilities.getWindowAncestor(component);
        return w instanceof JFrame ? (NSWindow) ((JFrame) w).getRootPane().getClientProperty(NSWindow.class) : null;
    }

    /** Converts from view's coordinates, or from the window's when view is null. */
    public NSPoint convertPointFromView(NSPoint p, NSView view) {
        Component from = view != null ? view.component : SwingUtilities.getRootPane(component).getContentPane();
        Point o = SwingUtilities.convertPoint(from, 0, 0, component);
        return new NSPoint(p.x() + o.x, component.getHeight() - (from.getHeight() - p.y() + o.y));
    }

    /** A layout that leaves sizes to layoutContainer. */
    abstract static class Layout implements LayoutManager {
        public void addLayoutComponent(String name, Component comp) {
        }

        public void removeLayoutComponent(Component comp) {
        }

        public Dimension preferredLayoutSize(Container parent) {
            return parent.getSize();
        }

        public Dimension minimumLayoutSize(Container parent) {
            return new Dimension();
        }
    }

    /** Moves and sizes each subview by its autoresizing mask when its superview changes size. */
    private static final LayoutManager AUTORESIZE = new Layout() {
        public void layoutContainer(Container parent) {
            Dimension now = parent.getSize();
            Dimension old = (Dimension) ((JComponent) parent).getClientProperty(Dimension.class);
            ((JComponent) parent).putClientProperty(Dimension.class, now);
            // The first layout only records the size, so a resize before it leaves the subviews as
            // they were, unlike Cocoa.
            if (old == null) {
                return;
            }
            int dw = now.width - old.width, dh = now.height - old.height;
            Component[] children = parent.getComponents();
            for (int i = 0; i < children.length; i++) {
                NSView v = viewOf(children[i]);
                int mask = v == null ? 0 : v.autoresizingMask;
                Rectangle b = children[i].getBounds();
                // Width takes the whole change even with MinXMargin also set, where Cocoa shares
                // it among the flexible margin and size; height works the same way.
                if ((mask & WidthSizable) != 0) {
                    b.width += dw;
                } else if ((mask & MinXMargin) != 0) {
                    b.x += dw;
                }
                if ((mask & HeightSizable) != 0) {
                    b.height += dh;
                } else if ((mask & MinYMargin) == 0) {
                    b.y += dh;
                }
                children[i].setBounds(b);
            }
        }
    };
}
