/*
 * Blank NSView subclass whose drawRect only sets white as the current drawing color.
 */
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSRect;

public class PhotoEditView extends NSView{

    public PhotoEditView(NSRect frame) {
	super(frame);
    }

    public void drawRect(NSRect rect)
    {
	NSColor.whiteColor().set();
    }

}
