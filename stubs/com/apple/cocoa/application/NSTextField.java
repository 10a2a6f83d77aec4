/* Stand-in for the Cocoa Java bridge: a Swing text field. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

import javax.swing.JTextField;

public class NSTextField extends NSView {
    public NSTextField(NSRect frame) {
        super(frame, new JTextField());
    }

    public void setStringValue(String value) {
        ((JTextField) component).setText(value);
    }

    public String stringValue() {
        return ((JTextField) component).getText();
    }

    public void setFont(NSFont font) {
        component.setFont(font.font);
    }
}
