/* Stand-in for the Cocoa Java bridge: a Swing combo box of titles. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

import javax.swing.JComboBox;

public class NSPopUpButton extends NSView {
    public NSPopUpButton(NSRect frame) {
        super(frame, new JComboBox());
    }

    public String titleOfSelectedItem() {
        return (String) ((JComboBox) component).getSelectedItem();
    }

    /** A title that is not in the list changes nothing. */
    public void selectItemWithTitle(String title) {
        JComboBox box = (JComboBox) component;
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).equals(title)) {
                box.setSelectedIndex(i);
            }
        }
    }

    public NSMenuItem selectedItem() {
        return new NSMenuItem(titleOfSelectedItem(), null, "");
    }
}
