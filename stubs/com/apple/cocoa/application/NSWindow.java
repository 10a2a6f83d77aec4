/* Stand-in for the Cocoa Java bridge: a window on a Swing frame. Frames are in screen coordinates
 * with y growing upward. The delegate is told windowDidBecomeKey, windowDidResignKey and
 * windowWillClose; key presses outside text go to keyDown. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;
import java.util.function.IntSupplier;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class NSWindow {
    public static final int BorderlessWindowMask = 0;
    public static final int FloatingWindowLevel = 3;

    private static NSWindow keyWindow;
    private static int sheets;

    final JFrame frame = new JFrame();
    Object delegate;
    boolean acceptsMouseMoved;
    boolean quitsOnClose;
    Component initialFirstResponder;
    private boolean movable;
    private Point dragStart;
    private String autosaveName;
    private NSWindow previousKey;

    public NSWindow() {
        this(new NSRect(100, 100, 400, 300), 15, 2, false);
    }

    public NSWindow(NSRect contentRect, int styleMask, int backingType, boolean defer) {
        // Only a borderless mask changes anything; the other style bits, the backing type and
        // defer are ignored.
        frame.setUndecorated(styleMask == BorderlessWindowMask);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.getRootPane().putClientProperty(NSWindow.class, this);
        setContentView(new NSView(new NSRect(0, 0, contentRect.width(), contentRect.height())));
        // The frame, title bar included, is placed at the content rectangle's origin, where Cocoa
        // places the content area there.
        setFrameOrigin(contentRect.origin());
        frame.addWindowFocusListener(new WindowAdapter() {
            public void windowGainedFocus(WindowEvent e) {
                if (sheets == 0 && frame.isVisible()) {
                    becomeKey();
                }
            }

            public void windowLostFocus(WindowEvent e) {
                if (sheets == 0) {
                    resignKey();
                }
            }
        });
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        // Presses go straight to the window's keyDown, never to a view's, where Cocoa offers them
        // to the first responder first; text components still get their keys.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
            Component c = e.getComponent();
            Window w = c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c);
            String characters = NSEvent.characters(e);
            if (e.getID() == KeyEvent.KEY_PRESSED && w == frame && !(c instanceof JTextComponent) && characters != null) {
                keyDown(new NSEvent(e, characters));
            }
            return false;
        });
    }

    /** Runs a modal dialog over the windows without changing which one is key. */
    static int sheet(IntSupplier dialog) {
        sheets++;
        try {
            return dialog.getAsInt();
        } finally {
            sheets--;
        }
    }

    private void tell(String name) {
        NSSelector selector = new NSSelector(name, new Class[] {NSNotification.class});
        if (selector.implementedByObject(delegate)) {
            selector.invoke(delegate, new Object[] {new NSNotification(name, this)});
        }
    }

    private void becomeKey() {
        if (keyWindow == this) {
            return;
        }
        NSWindow old = keyWindow;
        keyWindow = this;
        previousKey = old;
        if (old != null) {
            old.tell("windowDidResignKey");
        }
        tell("windowDidBecomeKey");
    }

    private void resignKey() {
        if (keyWindow == this) {
            keyWindow = null;
            tell("windowDidResignKey");
        }
    }

    public void setContentView(NSView view) {
        frame.setContentPane(view.component);
        view.component.setPreferredSize(view.component.getSize());
        view.component.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                dragStart = e.getPoint();
            }
        });
        view.component.addMouseMotionListener(new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                if (movable && dragStart != null) {
                    frame.setLocation(frame.getX() + e.getX() - dragStart.x, frame.getY() + e.getY() - dragStart.y);
                }
            }
        });
        frame.pack();
    }

    public void keyDown(NSEvent event) {
    }

    public void setAcceptsMouseMovedEvents(boolean flag) {
        acceptsMouseMoved = flag;
    }

    /** Only where the display can show translucent windows. */
    public void setAlphaValue(float alpha) {
        GraphicsDevice device = frame.getGraphicsConfiguration().getDevice();
        if (frame.isUndecorated() && device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.TRANSLUCENT)) {
            frame.setOpacity(alpha);
        }
    }

    /**
     * Ignored here, unlike Cocoa.
     */
    public void setHasShadow(boolean flag) {
    }

    public void setLevel(int level) {
        // Only two levels: at or above floating the frame stays on top of other windows, below it
        // is normal.
        frame.setAlwaysOnTop(level >= FloatingWindowLevel);
    }

    public void setMovableByWindowBackground(boolean flag) {
        movable = flag;
    }

    private static int screenHeight() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getBounds().height;
    }

    public NSRect frame() {
        Rectangle b = frame.getBounds();
        return new NSRect(b.x, screenHeight() - b.y - b.height, b.width, b.height);
    }

    public void setFrameOrigin(NSPoint p) {
        frame.setLocation(Math.round(p.x()), screenHeight() - Math.round(p.y()) - frame.getHeight());
    }

    /** The frame is stored in the user defaults under this name when the window closes. */
    public void setFrameAutosaveName(String name) {
        // Cocoa saves the frame on each move or resize; here only close writes it.
        autosaveName = name;
    }

    /** Reads back the frame stored under the autosave name, as "x y width height"; without one the
     * frame stays. */
    public void setFrameUsingName(String name) {
        String stored = NSUserDefaults.standardUserDefaults().stringForKey("NSWindow Frame " + name);
        if (stored == null) {
            return;
        }
        StringTokenizer st = new StringTokenizer(stored);
        try {
            // Tokens after the fourth are ignored, so a string with Cocoa's extra screen numbers
            // still reads.
            int x = Integer.parseInt(st.nextToken()), y = Integer.parseInt(st.nextToken());
            int w = Integer.parseInt(st.nextToken()), h = Integer.parseInt(st.nextToken());
            frame.setBounds(x, screenHeight() - y - h, w, h);
            frame.validate();
        } catch (RuntimeException e) {
            // not a frame
        }
    }

    public void makeKeyAndOrderFront(Object sender) {
        frame.setVisible(true);
        frame.toFront();
        becomeKey();
        frame.requestFocus();
        if (initialFirstResponder != null) {
            initialFirstResponder.requestFocusInWindow();
        }
    }

    /** Resigns key first, then hands key back to the window that was key before, if it is still
     * shown; closing the main window ends the program. */
    public void close() {
        NSWindow back = keyWindow == this ? previousKey : null;
        resignKey();
        if (frame.isVisible()) {
            tell("windowWillClose");
            if (autosaveName != null) {
                NSRect f = frame();
                NSUserDefaults.standardUserDefaults().setObjectForKey(Math.round(f.x()) + " " + Math.round(f.y()) + " "
                    + Math.round(f.width()) + " " + Math.round(f.height()), "NSWindow Frame " + autosaveName);
                NSUserDefaults.standardUserDefaults().synchronize();
            }
            frame.setVisible(false);
            if (quitsOnClose) {
                System.exit(0);
            }
        }
        if (back != null && back.frame.isVisible()) {
            back.makeKeyAndOrderFront(this);
        }
    }
}
