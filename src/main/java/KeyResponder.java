import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.foundation.NSObject;

public class KeyResponder extends NSObject{
    public PaneManager paneManager;
	
	

	public void awakeFromNib() {
		
	}
	
	/**
	 * The left arrow steps back as the prev button does, the right arrow forward as next does;
	 * return is only logged. Arrows are matched by their function-key characters, return by key
	 * code 36.
	 */
	public void keyDown(NSEvent theEvent){
		KeyMethod method = new KeyMethod(theEvent);
		// Assumes the event produced at least one character.
		char keychar = method.getKey().charAt(0);
		if (keychar == '\uf702') { // left arrow
		    paneManager.prev(null);
		} else if (keychar == '\uf703') { // right arrow
			paneManager.next(null);
		} else if (theEvent.keyCode() == 36) { // return key
			System.out.println("return");
		}
	}
}
