/*
 * Singleton that keeps a newest-first list of PhotoViews and renders them into one image for the
 * scrolling view. getImg takes the next entry from PhotoChanger, puts it at the front, and paints
 * a white image as tall as the rect plus that entry, stacking entries upward from y 0. Entries
 * above the image height, or no longer showable, are removed from the list. getDataAt maps a point
 * in image coordinates back to an entry using the origins set during the last render.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class CirclePhotoDrawer {

    private static CirclePhotoDrawer myself = new CirclePhotoDrawer();
    private LinkedList circleImages;

    public static CirclePhotoDrawer getInstance() {
	return myself;
    }

    private CirclePhotoDrawer() {
	circleImages = new LinkedList();
    }

    public NSImage getImg(NSRect rect) {
	// make background img
		
	PhotoView npv = getNextPhotoView();
	if (npv == null) {
	    // With no next entry, a blank image of the rect's size is returned and the list is left as
	    // it is.
	    return new NSImage(rect.size());
	}
	NSSize npvsize = npv.size(rect.width(), false);
	
	// The extra height equals the newest entry's height, which is how far the view scrolls before
	// asking for another image.
	float height = rect.height() + npvsize.height();

	NSImage ret = new NSImage(new NSSize(rect.width(), height));
	ret.lockFocus();
		
	// paint backgbound
	NSColor.whiteColor().set();
	NSSize isize = ret.size();
	NSBezierPath path = NSBezierPath.bezierPathWithRect(new NSRect(0, 0, isize.width(), isize.height()));
	path.fill();
		
	// Entries are stacked by height. Example: heights 150 and 200 give origins 0 and 150.
	float y = 0;
	Iterator iter = circleImages.iterator();
	// Removal is collected here and done after the loop, because removing from the LinkedList
	// while iterating it would throw ConcurrentModificationException.
	ArrayList toBeRemovedList = new ArrayList();
	while (iter.hasNext()) {
	    PhotoView pv = (PhotoView) iter.next();
	    // a memo that the publicity preference hides since it was picked leaves the pane
	    if (!pv.getPhotoImage().isShowable()) {
		toBeRemovedList.add(pv);
		continue;
	    }
			
	    // check pv is out of viewing area
	    if (y > height)
		toBeRemovedList.add(pv);
	    else {
		pv.setRectOrigin(new NSPoint(0, y));
		pv.draw(rect, rect.width(), false, false);
	    }
	    // y advances even for removed or off-image entries, so the later entries are also found to
	    // be past the height.
	    y += pv.size(rect.width(), false).height();
	}
		
	// remove pv which are out of viewing area.
	iter = toBeRemovedList.iterator();
	while (iter.hasNext()) {
	    circleImages.remove(iter.next());
	}
		
	ret.unlockFocus();

	return ImageUtil.removeColorProfileForImage(ret);
    }
	
    private PhotoView getNextPhotoView() {
	PhotoImage npi = PhotoChanger.getInstance().getPhotoImage();
	if (npi != null) {
	    PhotoView pv = new PhotoView(npi);
	    pv.setDayFlag(GPref.getCircleDate());
	    pv.setCommentFlag(GPref.getCircleComment());
	    circleImages.addFirst(pv);
	    return pv;
	}
	return null; 
    }
	
    /**
       @return the PhotoView at pos, or null if none.
    */
    public PhotoView getDataAt(NSPoint pos) {
	PhotoView ret = null;
	// Returns the last entry whose getPos y is not above pos.y. Example: with y values 0, 150 and
	// 350 and pos.y 200, the second entry is returned; a negative pos.y returns null.
	for (int i = 0; i < circleImages.size(); i++) {
	    PhotoView pv = (PhotoView) circleImages.get(i);
	    if (pv.getPos().y() > pos.y())
		break;
	    ret = pv;
	}
	return ret;
    }
}
