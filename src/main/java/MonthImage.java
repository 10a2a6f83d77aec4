/*
 * Draws one month as a cell: its number in bold shadowed text, then up to three DayImage
 * thumbnails taken from the month's days with photos. It also maps clicks in that cell to a day or
 * to the whole month. The day order is shuffled once at construction, and setPhoto moves a given
 * day to the front so that it is drawn. draw records the cell rectangle, so getDataAt returns null
 * until the first draw.
 */
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSShadow;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/*
 * MonthImage
 * half circle related drawing object
 */

public class MonthImage{
	/**
	 * At most this many day thumbnails are drawn per month.
	 */
	private static final int DAY_NUM = 3;
	private YearMonth ym;
	private int monthNo;
    private NSRect rect;
	private ArrayList dayImageList;
	
	public MonthImage(YearMonth _ym, int _monthNo){
		ym = _ym;
		monthNo = _monthNo;
		dayImageList = new ArrayList();
		
		ArrayList dlist = ym.getListOfDaysWithPhoto();
		
		// The random order is fixed for the life of this MonthImage.
		Collections.shuffle(dlist);
		
		for(Iterator iter = dlist.iterator(); iter.hasNext(); ) {
			GDay day = (GDay)iter.next();
			dayImageList.add(new DayImage(day));
		}		
	}
	
	public void setRect(NSRect _rect){
		rect = _rect;
	}
	
	public void draw(float x, float y, float dgwidth, float dgheight){
		NSRect rc = new NSRect(x, y, dgwidth, dgheight);
		setRect(rc);
		// Each thumbnail is width/3.5 wide, and the first starts half a thumbnail in. With width
		// 350, dx is 100 and thumbnails start at offsets 50, 150 and 250, ending at 350.
		float dx = dgwidth / 3.5f;
		x += dx / 2.0f;
				
		// monthNo is zero-based, so 0 shows as "1".
		String mstr = Integer.toString(monthNo + 1);
		
		NSFont titleFont = NSFont.boldSystemFontOfSize(dgheight / 4.0f);
		NSShadow shd = new NSShadow();
		shd.setShadowBlurRadius(5.0f);
		
		Object[] values = {titleFont, shd};
		Object[] keys = {"NSFont", "NSShadow"};
		NSDictionary fontattr = 
			new NSDictionary(values, keys);
		
		NSAttributedString mString 
			= new NSAttributedString(mstr, fontattr);
		NSSize tsize = NSGraphics.sizeOfAttributedString(mString);
		// The title is drawn so that it ends at the first thumbnail's left edge.
		NSGraphics.drawAttributedString(mString, new NSPoint(x - tsize.width(), y));
		
		for(int i = 0; i < Math.min(DAY_NUM, dayImageList.size()); i++) {
			DayImage di = (DayImage)dayImageList.get(i);
			
			di.draw(x, y, dx, dgheight);
			x += dx;
		}
	}
	
	/**
	 * A point outside the cell gives null, a point on a day thumbnail gives that GDay, and any
	 * other point in the cell gives the YearMonth.
	 */
	public Object getDataAt(NSPoint pos){
		if(rect == null) {
			return null;
		}
		
		if (rect.containsPoint(pos, true) == false) {
			return null;
		}
		
		for(Iterator iter = dayImageList.iterator(); iter.hasNext(); ) {
			DayImage di = (DayImage)iter.next();
			if (di.isIn(pos)) {
				return di.getDay();
			}
		}
		return ym;
    }

	/**
	 * A day not in the list leaves the order unchanged; a found day moves to index 0, within the
	 * first DAY_NUM that draw shows.
	 */
	public void setPhoto(DayIndex di) {
		int index = -1;
		for (int i = 0; i < dayImageList.size(); i++) {
		    DayImage dim = (DayImage)dayImageList.get(i);
			if(dim.getDay().equals(di.getDay())) {
				index = i;
				break;
			}
		}
		
		if (index != -1) {
		   DayImage dim = (DayImage)dayImageList.remove(index);
		   dayImageList.add(0, dim);
		}
	}
}
