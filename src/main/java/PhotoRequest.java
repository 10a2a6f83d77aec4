/*
 * Holds a requested maximum width and height plus an image slot. The equals overload treats two
 * requests as matching when both sizes are within 0.1.
 */
import com.apple.cocoa.application.NSImage;

public class PhotoRequest {
    public float maxWidth;
    public float maxHeight;
    public NSImage img;

    public PhotoRequest(float maxWidth, float maxHeight) {
	this.maxWidth = maxWidth;
	this.maxHeight = maxHeight;
    }
    
    public boolean equals(PhotoRequest req) {
	if (Math.abs(maxWidth - req.maxWidth) < 0.1  
	    && Math.abs(maxHeight - req.maxHeight) < 0.1 ){
	    return true;
	}
	else {
	    return false;
	}
    }
	
}
