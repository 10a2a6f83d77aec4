/*
 * Draws one calendar day cell: the day's current photo centred in the cell, or a plain button
 * shape when the day has no photos. A small day-number badge is laid over the cell's corner. draw
 * records the cell rectangle so isIn can hit-test it later. The badge image is built on the first
 * draw and reused after that.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.util.Calendar;

public class DayImage {
    private GDay    day;
    private int dayno;
    /**
     * Cached day-number badge. It is sized from the first draw call's cell size and reused even
     * when later cells differ.
     */
    private NSImage nimg;
    /**
     * The photo last drawn in this cell, set only when getPhotoImage returned an image.
     */
    private PhotoImage drawedPhotoImage;
    private NSRect  rect;
    public DayImage(GDay _day) {
        day = _day;
        dayno = day.getDayno();
    }
    public void setRect(NSRect _rect) {
        rect = _rect;
    }
    public GDay getDay() { return day; }
    public void draw(float x, float y,
                     float dgwidth, float dgheight) {
        NSRect rc = new NSRect(x, y, dgwidth, dgheight);
        setRect(rc);
        if(day.getPhotoNo() == 0)
            NSGraphics.drawButton(rc, rc);
        else {
            PhotoImage pimage = day.getCurrentPhotoImage();
            // The photo item is asked for an image that fits the cell and may return null, in
            // which case only the badge is drawn.
            NSImage img = pimage.getPhotoImage(this, dgwidth, dgheight);
            if(img != null) {
                NSSize gsize = img.size();
                // These offsets centre the image; the int cast truncates before halving, so a
                // 100-wide cell and a 75-wide image give (int)25 / 2 = 12.
                int wdelta = (int)(dgwidth - gsize.width()) / 2;
                int hdelta = (int)(dgheight - gsize.height()) / 2;
                NSPoint ipos = new NSPoint(x + wdelta, y + hdelta);
                if(img.isValid())
                    img.dissolveToPoint(ipos, 1.0f);
                drawedPhotoImage = pimage;
            } 
        }
        drawDayNo(x,y,dgwidth, dgheight);
    }

    /**
     * Returns false until the first draw has set a rectangle; the true argument is containsPoint's
     * flipped flag.
     */
    public boolean isIn(NSPoint pos) {
        if(rect == null) return false;
        return rect.containsPoint(pos, true);
    }
    protected void drawDayNo(float x, float y, float dgwidth, float dgheight) {
        if(nimg == null) {
            float iwidth = dgwidth*0.3f;
            float iheight = dgheight*0.2f;
            nimg = new NSImage(new NSSize(iwidth, iheight));
            NSColor fcolor = NSColor.blackColor();
            Calendar cal = day.getCalendar();
            // Sunday numbers are red, Saturday numbers blue, and other days black.
            switch(cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                fcolor = NSColor.redColor();
                break;
            case Calendar.SATURDAY:
                fcolor = NSColor.blueColor();
                break;
            }

            Object keys[] = {"NSFont", "NSColor"};
            Object values[] = {NSFont.userFontOfSize(iheight*0.8f),
                               fcolor};
            NSDictionary sfontattr = new NSDictionary(values, keys);
            NSAttributedString as = new NSAttributedString(Integer.toString(dayno), sfontattr);
            NSSize s = NSGraphics.sizeOfAttributedString(as);
            // These margins centre the number, drawn in a font 80% of the badge height, inside the
            // badge.
            float wm = iwidth - s.width();
            float hm = iheight - s.height();
            // lockFocus sends the following fill and text drawing into nimg until unlockFocus,
            // giving the number a white background.
            nimg.lockFocus();
            NSColor.whiteColor().set();
            NSBezierPath path = NSBezierPath.bezierPathWithRect(new NSRect(0,0,dgwidth, dgheight));
            path.fill();
            NSGraphics.drawAttributedString(as, new NSPoint(wm/2,hm/2));
            nimg.unlockFocus();
        }
        // The badge is drawn at 0.8 opacity at the cell origin, over the photo.
        if(nimg.isValid())
            nimg.dissolveToPoint(new NSPoint(x,y), 0.8f);
    }
    /**
     * Two cells are equal when their days have the same year, month and day number.
     */
    public boolean equals(DayImage o) {
        return day.equals(o.getDay());
    }
}
