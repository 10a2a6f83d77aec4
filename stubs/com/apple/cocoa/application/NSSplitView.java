/* Stand-in for the Cocoa Java bridge: subviews side by side with a draggable divider between them. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class NSSplitView extends NSView {
    private Object delegate;
    private boolean dragging;

    public NSSplitView(NSRect frame) {
        super(frame);
        component.setLayout(new Layout() {
            public void layoutContainer(Container parent) {
                adjustSubviews();
            }
        });
        MouseAdapter divider = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dragging = component.getComponentCount() > 1 && e.getX() >= component.getComponent(0).getWidth();
            }

            public void mouseDragged(MouseEvent e) {
                if (dragging) {
                    moveDivider(e.getX());
                }
            }
        };
        component.addMouseListener(divider);
        component.addMouseMotionListener(divider);
    }

    /** The delegate's splitViewConstrainSplitPosition may move the asked position. */
    private void moveDivider(float position) {
        // Index 0 is always passed and only the first two subviews are moved, so further dividers
        // never move; unlike Cocoa, the delegate's minimum and maximum constraint methods are not
        // asked.
        NSSelector constrain = new NSSelector("splitViewConstrainSplitPosition", new Class[] {NSSplitView.class, float.class, int.class});
        if (constrain.implementedByObject(delegate)) {
            position = ((Float) constrain.invoke(delegate, new Object[] {this, position, 0})).floatValue();
        }
        int pos = Math.round(position), thick = Math.round(dividerThickness());
        int width = component.getWidth(), height = component.getHeight();
        component.getComponent(0).setBounds(0, 0, pos, height);
        component.getComponent(1).setBounds(pos + thick, 0, Math.max(0, width - pos - thick), height);
        component.revalidate();
        component.repaint();
    }

    public void setDelegate(Object delegate) {
        this.delegate = delegate;
    }

    public float dividerThickness() {
        return 9;
    }

    /** Resizes the subviews in proportion so that they and the dividers fill the width. */
    public void adjustSubviews() {
        Component[] children = component.getComponents();
        if (children.length == 0) {
            return;
        }
        float total = 0;
        for (int i = 0; i < children.length; i++) {
            total += children[i].getWidth();
        }
        float room = component.getWidth() - (children.length - 1) * dividerThickness();
        float x = 0;
        for (int i = 0; i < children.length; i++) {
            float w = i == children.length - 1 ? component.getWidth() - x
                : total > 0 ? children[i].getWidth() * room / total : room / children.length;
            children[i].setBounds(Math.round(x), 0, Math.max(0, Math.round(w)), component.getHeight());
            x = Math.round(x) + Math.max(0, Math.round(w)) + dividerThickness();
        }
    }
}
