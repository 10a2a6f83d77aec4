/*
 * A singleton DataDrawer that draws the month currently selected in CalendarModel as a grid of
 * DayImage cells and maps clicks back to days. setData must run before drawData, because drawData
 * indexes dayImageList by day and that list is rebuilt only in setData. setData also hands the
 * month's DayIndex list to PhotoChanger. setPhoto has an empty body, and getPhotoAt always returns
 * null.
 */
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * MonthDrawer
 * draws the days of the current month as a grid
 */

public class MonthDrawer implements DataDrawer  {
	/**
	 * The single instance is created eagerly; the private constructor prevents others.
	 */
	private static MonthDrawer myself = new MonthDrawer();
    private static final int DAY_IN_WEEK = 7;
	private static final int WEEK_IN_MONTH = 6;
	private static final int DAY_GAP = 2;
    private ArrayList dayImageList;
	private ArrayList dayIndexList;
	
	public static MonthDrawer getInstance() {
		return myself;
	}
	
	private MonthDrawer() {
		dayImageList = new ArrayList();
		dayIndexList = new ArrayList();
	}
	
	public void setData() {		
		YearMonth ym = CalendarModel.getInstance().getCurrentYearMonth();
		dayImageList.clear();
    	// List index i holds the DayImage for day i + 1.
    	for (int i = 0; i < ym.getNoOfDays(); i++) {
    		GDay day = ym.getDay(i + 1);
    		DayImage vday = new DayImage(day);
    		dayImageList.add(vday);
    	}
		dayIndexList.clear();
		dayIndexList = ym.getDayIndexList();

		// PhotoChanger receives the same list object that this drawer keeps.
		PhotoChanger.getInstance().setDayIndexList(dayIndexList);
	}
	
	public void drawData(NSRect rect) {
		
		YearMonth cym;		
		float width = rect.width();
		float height = rect.height();		
		cym = CalendarModel.getInstance().getCurrentYearMonth();
		
		// The first day starts in the column of its weekday. The column wraps to 0 and the week
		// row grows after seven days.
		int dayOfWeek = cym.getFirstDayOfWeek();
		int weekNo = 0;
		
		// For example, a 700x600 rect with 5 weeks gives cells of 100x120, each drawn as 96x116
		// inside a 2-point gap.
		float dwidth = width / DAY_IN_WEEK;
		float dheight = height / cym.getNoOfWeeks();
		float dgwidth = dwidth - (DAY_GAP * 2);
		float dgheight = dheight - (DAY_GAP * 2);
		
	    for (int i = 0; i < cym.getNoOfDays(); i++) {
	    	DayImage vday = (DayImage)dayImageList.get(i);
	    	
    		float x = dayOfWeek*dwidth+DAY_GAP;
    		// Rows are counted down from the top edge. Column 3 of week 1 in the example above
    		// lands at x = 302, y = 600 - 240 + 2 = 362.
    		float y = height - (weekNo+1)*dheight+DAY_GAP;
    		 
    		vday.draw(x, y, dgwidth, dgheight);
    		if (++dayOfWeek >= DAY_IN_WEEK) {
    			dayOfWeek = 0;
    			weekNo ++;
    		}
    	}		
	}	
	
	/**
	 * Returns the GDay of the first cell whose isIn accepts pos, or null when none does.
	 */
	public Object getDataAt(NSPoint pos) {
		Iterator iter = dayImageList.iterator();
		while(iter.hasNext()) {
			DayImage dv = (DayImage)iter.next();
			if(dv.isIn(pos)) {
				return dv.getDay();
			}
		}	
		return null;
	} 

	public void setPhoto(DayIndex di) {
		
	}
	
	public ImageRect getPhotoAt(NSPoint pos) {
		return null;
	}	
	
}
