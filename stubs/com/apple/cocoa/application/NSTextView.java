/* Stand-in for the Cocoa Java bridge: a Swing text area in a scroll pane. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NSTextView extends NSView {
    private final JTextArea text = new JTextArea();

    public NSTextView(NSRect frame) {
        super(frame, null);
        text.setLineWrap(true);
        install(new JScrollPane(text));
    }

    public void setString(String string) {
        text.setText(string);
    }

    public String string() {
        return text.getText();
    }
}
