/* Stand-in for the Cocoa Java bridge: a list of menu items shown as a Swing menu. */
package com.apple.cocoa.application;

import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JPopupMenu;

public class NSMenu {
    final ArrayList items = new ArrayList();

    public void setAutoenablesItems(boolean flag) {
    }

    public void addItem(NSMenuItem item) {
        items.add(item);
    }

    /** Shows the menu where the event happened. */
    public static void popUpContextMenu(NSMenu menu, NSEvent event, NSView view) {
        if (menu == null) {
            return;
        }
        JPopupMenu popup = new JPopupMenu();
        for (Iterator iter = menu.items.iterator(); iter.hasNext();) {
            popup.add(((NSMenuItem) iter.next()).swingItem());
        }
        popup.show(event.source, event.point.x, event.point.y);
    }
}
