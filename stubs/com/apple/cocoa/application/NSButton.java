/* Stand-in for the Cocoa Java bridge: a Swing push, toggle, check box or radio button that sends its
 * action to its target. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

public class NSButton extends NSView {
    static final int PushOnPushOffButton = 1, SwitchButton = 3, RadioButton = 4;
    private NSButtonCell cell;
    Object target;
    NSSelector action;

    public NSButton() {
        this(new NSRect(0, 0, 0, 0));
    }

    public NSButton(NSRect frame) {
        super(frame, null);
        setButtonType(0);
    }

    void setButtonType(int type) {
        AbstractButton b = type == SwitchButton ? new JCheckBox() : type == RadioButton ? new JRadioButton()
            : type == PushOnPushOffButton ? new JToggleButton() : (AbstractButton) new JButton();
        install(b);
        cell = new NSButtonCell(b);
        b.addActionListener(e -> {
            // A null target drops the action here; Cocoa sends it up the responder chain.
            if (action != null && target != null) {
                action.invoke(target, new Object[] {this});
            }
        });
    }

    public NSCell cell() {
        return cell;
    }

    public int state() {
        return cell.state();
    }

    public void setState(int state) {
        cell.setState(state);
    }

    public boolean isEnabled() {
        return component.isEnabled();
    }

    /**
     * Ignored here; Cocoa redraws the button in that style.
     */
    public void setBezelStyle(int style) {
    }

    public void setImage(NSImage image) {
        ((AbstractButton) component).setIcon(image.isValid() ? new ImageIcon(image.image()) : null);
    }
}
