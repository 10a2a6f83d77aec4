/*
 * Lays out a year as twelve month images in a grid of two columns and six rows, and routes hit
 * tests and photo changes to them. setData must run before drawData or setPhoto, since both index
 * into the list it builds. setData also hands PhotoChanger the year's day indices in month order.
 */
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

import java.util.ArrayList;
import java.util.Iterator;

public class YearDrawer implements DataDrawer {

    private static YearDrawer myself = new YearDrawer();
    private static final int COL_NUM = 2;
    private static final int ROW_NUM = 6;
    private static final int MONTH_GAP = 2;
    private ArrayList monthImageList = new ArrayList();
    private ArrayList dayIndexList = new ArrayList();

    public static YearDrawer getInstance() {
	return myself;
    }

    private YearDrawer() {}

    public void setData() {

	monthImageList.clear();
	// List position equals month number 0 to 11, which drawData and setPhoto rely on.
	for (int i = 0; i < 12; i++) {
	    YearMonth ym = CalendarModel.getInstance().getCurrentYearYearMonth(i);
	    MonthImage mi = new MonthImage(ym, i);
	    monthImageList.add(mi);
	}

	dayIndexList.clear();
	ArrayList mlist = CalendarModel.getInstance().getCurrentYearYearMonth();
	Iterator iter = mlist.iterator();
	while (iter.hasNext()) {
	    YearMonth ym = (YearMonth)iter.next();
	    dayIndexList.addAll(ym.getDayIndexList());
	}	
	PhotoChanger.getInstance().setDayIndexList(dayIndexList);

    }

    public void drawData(NSRect rect) {

	float starty = rect.height();

	float dwidth = rect.width() / COL_NUM;
	float dheight = starty / ROW_NUM;
	// Each cell is shrunk by twice the gap; a 400x600 rect gives 200x100 cells drawn at 196x96.
	float dgwidth = dwidth - 2 * MONTH_GAP;
	float dgheight = dheight - 2 * MONTH_GAP;

	for (int i = 0; i < COL_NUM; i++) {
	    for (int j = 0; j < ROW_NUM; j++) {
		// Column-major order: column 0 holds months 0 to 5 from top to bottom, and column 1 holds
		// months 6 to 11.
		int index = ROW_NUM * i + j;
		MonthImage mi = (MonthImage)monthImageList.get(index);
		float x = i * dwidth;
		// Row j = 0 gets y = starty - dheight, the top band when y grows upward.
		float y = starty - (j + 1) * dheight;
		mi.draw(x, y, dgwidth, dgheight);
	    }
	}
    }
    
    public Object getDataAt(NSPoint pos) {

	Iterator iter = monthImageList.iterator();
	while (iter.hasNext()) {
	    MonthImage mi = (MonthImage)iter.next();
	    Object ret = mi.getDataAt(pos);
	    if (ret != null) {
		return ret;
	    }
	}
	return null;
    }

    public void setPhoto(DayIndex di) {
	// The day's month number is also the index of its MonthImage in the list.
	GDay day = di.getDay();
	day.setPhotoIndex(di.getIndex());
	((MonthImage)monthImageList.get(day.getMonth())).setPhoto(di);
    }

    public ImageRect getPhotoAt(NSPoint pos) {
	// The year view never reports a photo under a point.
	return null;
    }
}
