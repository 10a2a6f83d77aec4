/* Stand-in for the Cocoa Java bridge: a menu entry that sends its action to its target. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

public class NSMenuItem {
    private final String title;
    private final NSSelector action;
    private Object target;
    private NSMenu submenu;
    private int state;

    public NSMenuItem(String title, NSSelector action, String keyEquivalent) {
        // The key equivalent is ignored, so no shortcut is bound, unlike Cocoa.
        this.title = title;
        this.action = action;
        this.state = NSCell.OffState;
    }

    public String title() {
        return title;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    public void setSubmenu(NSMenu submenu) {
        this.submenu = submenu;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** A Swing item; one with a submenu opens it and still sends its action when clicked. */
    JMenuItem swingItem() {
        if (submenu == null) {
            // Any state but on, mixed included, shows a plain item, where Cocoa marks a mixed item
            // with a dash.
            JMenuItem item = state == NSCell.OnState ? new JCheckBoxMenuItem(title, true) : new JMenuItem(title);
            item.addActionListener(e -> send());
            return item;
        }
        JMenu menu = new JMenu(title);
        for (Iterator iter = submenu.items.iterator(); iter.hasNext();) {
            menu.add(((NSMenuItem) iter.next()).swingItem());
        }
        menu.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                MenuSelectionManager.defaultManager().clearSelectedPath();
                send();
            }
        });
        return menu;
    }

    private void send() {
        if (action != null && target != null) {
            action.invoke(target, new Object[] {this});
        }
    }
}
