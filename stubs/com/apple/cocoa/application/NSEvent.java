/* Stand-in for the Cocoa Java bridge: a Swing mouse or key event in Cocoa's terms. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSPoint;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

public class NSEvent {
    final Component source;
    final Point point;
    private final NSPoint location;
    private final String characters;
    private final int keyCode;
    private final int modifiers;

    /** The location is in the window's content, with y growing upward. */
    NSEvent(MouseEvent e) {
        source = e.getComponent();
        point = e.getPoint();
        Container content = SwingUtilities.getRootPane(source).getContentPane();
        Point p = SwingUtilities.convertPoint(source, point, content);
        location = new NSPoint(p.x, content.getHeight() - p.y);
        characters = "";
        keyCode = 0;
        modifiers = flags(e);
    }

    /** The arrows give Cocoa's function-key characters and Return gives key code 36. */
    NSEvent(KeyEvent e, String characters) {
        source = e.getComponent();
        point = new Point();
        location = new NSPoint();
        this.characters = characters;
        keyCode = e.getKeyCode() == KeyEvent.VK_ENTER ? 36 : e.getKeyCode();
        modifiers = flags(e);
    }

    /** The characters of a key press, or null for one that types none, such as Shift. */
    static String characters(KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_LEFT:
            return "\uf702";
        case KeyEvent.VK_RIGHT:
            return "\uf703";
        default:
            return e.getKeyChar() == KeyEvent.CHAR_UNDEFINED ? null : String.valueOf(e.getKeyChar());
        }
    }

    private static int flags(InputEvent e) {
        return (e.isShiftDown() ? 1 << 17 : 0) | (e.isControlDown() ? 1 << 18 : 0)
            | (e.isAltDown() ? 1 << 19 : 0) | (e.isMetaDown() ? 1 << 20 : 0);
    }

    public NSPoint locationInWindow() {
        return location;
    }

    public String charactersIgnoringModifiers() {
        return characters;
    }

    public int keyCode() {
        return keyCode;
    }

    public int modifierFlags() {
        return modifiers;
    }
}
