/*
 * Draws one week as seven side-by-side day columns under a title band and maps points back to days
 * or photos. setGroup rebuilds two parallel lists from CalendarModel's current week, holding one
 * group list and one title per day at the same index. drawData walks these lists left to right,
 * starting where drawScale says the columns begin. drawData also records width and scaleX, which
 * getDayAt reads, so hit testing depends on the last draw.
 */
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

import java.util.ArrayList;
import java.util.Iterator;

public class WeekDrawer extends DayDrawer {

    /**
     * A single shared instance; the private constructor leaves getInstance as the only way to get
     * one.
     */
    private static WeekDrawer myself = new WeekDrawer();
    private static final int DAYS_IN_WEEK = 7;
    protected static final int MIN_GRP_NO = 6;

    private ArrayList groupsList;
    private ArrayList dayIndexList;
    private ArrayList titleList;

    private float width;
    private float scaleX;

    public static WeekDrawer getInstance() {
	return myself;
    }


    private WeekDrawer() {
	groupsList = new ArrayList();
	titleList = new ArrayList();
	dayIndexList = new ArrayList();
    }


    public void drawData(NSRect rect) {

	// draw scale
	final float ratio = 0.05f;

	// A 700x400 rect gives scaleX 35 and a group height of 380, leaving the top 5% for titles,
	// with a font size of 400*0.05*0.5 = 10.
	width = rect.width();
	scaleX = width * ratio;
	float height = rect.height() * (1.0f - ratio);
	float xStart = drawScale(scaleX, height, width, false);
	// The remaining width is split into seven equal columns; if xStart were 35 on a width of 700,
	// dx would be 95.
	float dx = (width - xStart) / DAYS_IN_WEEK;

	NSDictionary sfontattr = new NSDictionary(NSFont.userFontOfSize(rect.height() * ratio * 0.5f), "NSFont");

	for (int i = 0; i < groupsList.size(); i++) {
	    ArrayList groups = (ArrayList)groupsList.get(i);
	    // Groups fill each column from 20% of its width to its right edge.
	    drawGroupAndRange(groups, height, xStart + dx * 0.2f, xStart +dx, xStart, MIN_GRP_NO, false);
	    
	    NSAttributedString titleString = new NSAttributedString((String)titleList.get(i), sfontattr);
	    // The title is drawn at y = height, in the band above the group area.
	    NSGraphics.drawAttributedString(titleString, new NSPoint(xStart, height));
	    xStart += dx;
	}
    }

    public void setGroup(int grpNo) {

	// Both lists are cleared and refilled together so that index i in each refers to the same day.
	groupsList.clear();
	titleList.clear();

	ArrayList days = CalendarModel.getInstance().getCurrentWeekDays();
	Iterator iter = days.iterator();
	while (iter.hasNext()) {
	    GDay day = (GDay)iter.next();
	    groupsList.add(getGroupList(day, grpNo));
	    // Adding 1 shows the zero-based month in normal form, so month 1 and day 14 give "2/14("
	    // followed by the weekday string.
	    titleList.add(Integer.toString(day.getMonth() + 1) + "/" + 
			  Integer.toString(day.getDayno()) + "(" +
			  CalendarModel.getWeekDayStr(day.getYear(), 
						      day.getMonth(), 
						      day.getDayno()) + ")");
	}

    }
    
    public void setData() {
	setGroup(MIN_GRP_NO);
    }

    // each group in a week column takes a single row
    protected int setRowNo(ArrayList groupList, float mlength, float width, int grpNo) {
	Iterator giter = groupList.iterator();
	while (giter.hasNext()) {
	    PhotoGroup pg = (PhotoGroup)giter.next();
	    // Every group is placed on row 1.
	    pg.setRowNo(1);
	}
	// Returns grpNo minus the number of groups: 6 with 4 groups gives 2, and the result goes
	// negative if there are more groups than grpNo.
	return grpNo - groupList.size();
    }

    private void setDayIndexList() {
	// Concatenates the index lists of the week's days in week order.
	dayIndexList.clear();
	ArrayList days = CalendarModel.getInstance().getCurrentWeekDays();
	Iterator iter = days.iterator();
	while (iter.hasNext()) {
	    GDay day = (GDay)iter.next();
	    dayIndexList.addAll(day.getDayIndexList());
	}
	
    }

    public void setPhoto(DayIndex di) {
    }

    public Object getDataAt(NSPoint pos) {
	return getDayAt(pos);
    }

    public ImageRect getPhotoAt(NSPoint pos) {

	// Returns the first hit in day order, then group order, or null if nothing is hit.
	for (int i = 0; i < groupsList.size(); i++) {
	    ArrayList groups = (ArrayList)groupsList.get(i);
	    Iterator iter = groups.iterator();
	    while (iter.hasNext()) {
		PhotoGroup pg = (PhotoGroup)iter.next();
		ImageRect pi = pg.getPhotoAt(pos);
		if (pi != null) {
		    return pi;
		}
	    }
	}
	return null;
    }

    private GDay getDayAt(NSPoint pos) {

	// Maps x to a column after removing the scale margin; with width 700 and scaleX 35, x = 300
	// gives 265/665*7 = 2.79, which truncates to 2.
	int index = (int)((pos.x() - scaleX) / (width - scaleX) * DAYS_IN_WEEK);

	ArrayList days = CalendarModel.getInstance().getCurrentWeekDays();

	return (GDay)days.get(index);

    }

}
