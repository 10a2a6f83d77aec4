/*
 * Pairs a PhotoImage with the rectangle it was last placed at, for hit-testing. The rectangle
 * stays null until setRect or setRectOrigin runs. isIn copes with that, but getRectOrigin and
 * getPos need one of those calls first.
 */
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

public class ImageRect  {
	private NSRect rect;
	private PhotoImage pimg;
	
	public ImageRect(PhotoImage _pimg) {
		pimg = _pimg;
	}


	public PhotoImage getPhotoImage(){
		return pimg;
	}
	
	public void setRect(NSPoint pos, NSImage img) {
		NSSize imgsize = img.size();
		// The rectangle takes the image's own size, placed with its origin at pos.
		rect = new NSRect(pos.x(), pos.y(), imgsize.width(), imgsize.height());
	}	
	
	public boolean isIn(NSPoint pos) {
		if (rect == null) {
			return false;
		}
	
		return rect.containsPoint(pos, true);
	}
	
	public NSPoint getRectOrigin(){
		return rect.origin();
	}
	
	public void setRectOrigin(NSPoint pos){
	    if(rect == null) {
	        // Without an earlier rectangle the new one has zero size.
	        rect = new NSRect(pos.x(), pos.y(), 0.0f, 0.0f);
		} else {
		    rect = new NSRect(pos.x(), pos.y(), rect.width(), rect.height());
		}
	}
	
	
	public NSPoint getPos(){
		// Returns the centre of the rectangle.
		return new NSPoint(rect.midX(), rect.midY());
	}

}
