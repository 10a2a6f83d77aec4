import com.apple.cocoa.application.NSApplication;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;

public class PhotoEditWindow extends NSWindow {

    public PhotoEditWindow(NSRect contentRect, int styleMask, int backingType,
			   boolean defer) {
	// The passed style mask and defer flag are not used. The window is borderless, and it is never
	// deferred.
	super(contentRect, NSWindow.BorderlessWindowMask,
	      backingType, false);
	this.setAlphaValue(0.8f);
	this.setHasShadow(true);
    	this.setLevel(NSWindow.FloatingWindowLevel);
	// Dragging by the background is only enabled on AppKit versions above 620.
	if (NSApplication.appkitVersionNumber() > 620.0) {
	    this.setMovableByWindowBackground(true);
	}
    }
    
    /**
     * Borderless windows cannot become key by default. Returning true lets the comment text view
     * take typing.
     */
    public boolean canBecomeKeyWindow()
    {
	return true;
    }


}
