/*
 * Its four-argument constructor turns on mouse-moved events for the hover zoom, and every key
 * press goes to keyResponder, which must be set first.
 */
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.foundation.NSRect;

public class MyWindow extends NSWindow {

	KeyResponder keyResponder;
	
	
	MyWindow(){
		
		
	}
	
	MyWindow(NSRect contentRect, int styleMask, int backingType, boolean defer){
		
		super(contentRect,styleMask,backingType,defer);
		
		this.setAcceptsMouseMovedEvents(true);
	}
	
	public void keyDown(NSEvent theEvent){
		keyResponder.keyDown(theEvent);
	}
	
}
