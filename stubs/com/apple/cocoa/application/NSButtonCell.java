/* Stand-in for the Cocoa Java bridge: the state of a Swing button; a radio cell is a radio button. */
package com.apple.cocoa.application;

import javax.swing.AbstractButton;

public class NSButtonCell extends NSCell {
    final AbstractButton button;

    NSButtonCell(AbstractButton button) {
        this.button = button;
    }

    public int state() {
        return button.isSelected() ? OnState : OffState;
    }

    public void setState(int state) {
        button.setSelected(state == OnState);
    }

    /** 1 is the small size. */
    public void setControlSize(int size) {
        button.setFont(button.getFont().deriveFont(size == 1 ? 11f : 13f));
    }
}
