/*
 * A translucent, shadowed, floating, borderless window for memo editing. The style mask and defer
 * arguments are ignored in favour of borderless and non-deferred. canBecomeKeyWindow returns true
 * so this borderless window still takes keyboard input.
 */
import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;

public class MemoEditWindow extends NSWindow {
	public MemoEditWindow (NSRect contentRect, int styleMask, int backingType, boolean defer) {
		super(contentRect, NSWindow.BorderlessWindowMask, backingType, false);
		setAlphaValue(0.9f);
		setHasShadow(true);
		setLevel(NSWindow.FloatingWindowLevel);
		// Dragging the window by its background is switched on only above this AppKit version
		// number.
		if (NSApplication.appkitVersionNumber() > 620.0) {
			setMovableByWindowBackground(true);
		}
	}

	public boolean canBecomeKeyWindow() {
		return true;
	}
}
