/* Stand-in for the Cocoa Java bridge: a Swing option dialog that calls back its delegate. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSSelector;

import javax.swing.JOptionPane;

public class NSAlertPanel {
    public static final int AlertDefaultReturn = 1;
    public static final int AlertAlternateReturn = 0;
    public static final int AlertOtherReturn = -1;

    /** Asks title with up to three buttons, then calls didEnd(sheet, return code, context) on delegate. */
    public static void beginAlertSheet(String title, String defaultButton, String alternateButton, String otherButton,
                                       NSWindow window, Object delegate, NSSelector didEnd, NSSelector didDismiss,
                                       Object context, String message) {
        String[] buttons = otherButton == null ? alternateButton == null ? new String[] {defaultButton}
            : new String[] {defaultButton, alternateButton} : new String[] {defaultButton, alternateButton, otherButton};
        Object text = message == null || message.length() == 0 ? title : title + "\n" + message;
        int answer = NSWindow.sheet(() -> JOptionPane.showOptionDialog(window == null ? null : window.frame, text, "",
            JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]));
        int code = answer == 0 ? AlertDefaultReturn : answer == 2 ? AlertOtherReturn : AlertAlternateReturn;
        if (didEnd != null) {
            didEnd.invoke(delegate, new Object[] {null, code, context});
        }
    }
}
