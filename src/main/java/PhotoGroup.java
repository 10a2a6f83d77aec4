/*
 * Holds one group of photos as ImageRect entries and lays them out in rows. setRowNo(float, float)
 * counts how many rows the group needs at a given width. drawData paints the photos into those
 * rows and records each position, and getPhotoAt later hit-tests against those recorded rects. The
 * start, end and mid times read the first and last photo, so they assume a non-empty list in time
 * order.
 */
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class PhotoGroup
{
    private boolean contFlag = false;
    private int rowNo;
    private ArrayList photos; //ImageRect

    public PhotoGroup() {
	photos = new ArrayList();
	rowNo = 0;
    }

    public int getPhotoNo() {
	return photos.size();
    }
    public void setRowNo(int no) {
	rowNo = no;
    }
    public int getRowNo() {
	return rowNo;
    }

    public void setContFlag(boolean val) {
	contFlag = val;
    }
    public boolean getContFlag(){
	return contFlag;
    }

    public void addPhotoImage(PhotoImage pi) {
	photos.add(new ImageRect(pi));
    }

    /**
     * Simulates the layout, taking each photo's width as aspect ratio times mlength, clamped to at
     * most mlength. For example, mlength 100, width 250 and three wide photos give x = 100, then
     * 200; the third makes 300 > 250 and wraps, so rowNo becomes 2.
     */
    public void setRowNo(float mlength, float width) {
	final Iterator iter = photos.iterator();
	rowNo = 1;
	float x = 0;
	while (iter.hasNext()) {
	    ImageRect ir = (ImageRect)iter.next();
	    PhotoImage pi = ir.getPhotoImage();
	    double ar = pi.getAspectRatio();
	    if (ar > 1.0) 
		ar = 1.0;
	    if (x + ar * mlength > width) {
		x = (float) (ar * mlength);
		rowNo++;
	    }
	    else {
		x+= ar * mlength;
	    }
	}	
    }

    /* return drawed y */
    public float drawData(float height, float startX, float endX, float ilength, 
			  float rowHeight, int row) {
	// Rows are counted down from the top, and photos wrap left to right, stopping once rowNo rows
	// starting at row are used. Returns the top edge of the first drawn photo, or -1 if none was
	// drawn.
	float ret = -1;
	float x = startX;
	int rowCount = row + 1;
	float y = height - rowCount * rowHeight;
	Iterator iter = photos.iterator();
	while (iter.hasNext()) {
	    final ImageRect ir = (ImageRect)iter.next();
	    final PhotoImage pi = ir.getPhotoImage();
	    final NSImage img = pi.getPhotoImage(this, ilength, ilength);
	    if (img == null) 
		continue;
	    final float iwidth = img.size().width();
	    if (x + iwidth > endX) {
		rowCount++;
		if (rowCount > (rowNo + row)) {
		    return ret;
		}
		x = startX;
		y = height - rowCount * rowHeight;
	    }
	    NSPoint ipos = new NSPoint(x, y);
	    
	    if (img.isValid()) {
		img.dissolveToPoint(ipos, 1.f);
		// Only the first wrapped comment line is drawn, on a white strip at the image's lower-left
		// corner.
		ArrayList lines = ImageUtil.genFWidthStringArray(pi.getComment(), iwidth * 0.9f, ilength);
	        if (lines.size() > 0) {
		    final NSAttributedString cstr =(NSAttributedString) lines.get(0);
		    final NSSize cfsize =  NSGraphics.sizeOfAttributedString(cstr);
		    final NSRect rect =  new NSRect(ipos, cfsize);
		    final NSRect[] rects = {rect};
		    NSColor.whiteColor().set();
		    NSGraphics.fillRectList(rects);
		    NSGraphics.drawAttributedString(cstr, ipos);
		}

	    }
	    // The rect is recorded whether or not the image was valid, so getPhotoAt can still find
	    // it.
	    ir.setRect(ipos, img);
	    if (ret < 0) {
		ret = y + img.size().height();
	    }
	    x += iwidth;
	}
	return ret;
    }

    public int getStartMin() {
	final PhotoImage pi =  ((ImageRect)photos.get(0)).getPhotoImage();
	return getMin(pi.getDate()); 
    }

    public int getEndMin() {
	final PhotoImage pi =  ((ImageRect)photos.get(photos.size() - 1)).getPhotoImage();
	return getMin(pi.getDate()); 
    }
    public int getMidMin() {
	return (getStartMin() + getEndMin()) / 2;
    }

    /**
     * Minutes since midnight, so 14:35 gives 875; getMidMin averages with integer division, so 600
     * and 875 give 737.
     */
    private int getMin(Date dt) {
	final Calendar cal =  Calendar.getInstance();
	cal.clear();
	cal.setTime(dt);
	final int hour = cal.get(Calendar.HOUR_OF_DAY);
	final int min = cal.get(Calendar.MINUTE);
	return hour * 60 + min;
    }


    public ImageRect getPhotoAt(NSPoint pos) {
	Iterator iter = photos.iterator();
	while (iter.hasNext()) {
	    final ImageRect ir = (ImageRect) iter.next();
	    if (ir.isIn(pos))
	    {
		return ir;
	    }
	}
	return null;
    }

}
