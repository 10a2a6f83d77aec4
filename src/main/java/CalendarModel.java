/*
 * Singleton calendar holding a list of YearMonth entries and a cursor day. It is filled by clear,
 * then addPhotoImage for each entry, then setData, which adds every missing month from January of
 * the earliest year through December of next year, sorts the list and points the cursor at today.
 * The navigation methods move the cursor by day, week, month or year, skip days or months without
 * photos, and wrap from one end of the list to the other. Most methods dereference currentDay, so
 * setData must run before them.
 */
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class CalendarModel {

    private static CalendarModel myself = new CalendarModel();
    /**
     * Sorted only by setData; addPhotoImage appends new months at the end.
     */
    private ArrayList yearMonthList;
    /**
     * Cursor day; null after clear until setData runs.
     */
    private GDay currentDay;

    public static CalendarModel getInstance() {
	return myself;
    }

    private CalendarModel() {
	yearMonthList = new ArrayList();
    }

    public void clear() {
	yearMonthList.clear();
	currentDay = null;
    }

    public void setData() {
	Calendar cal = Calendar.getInstance();
	cal.clear();
	cal.setTime(new Date());
	int currentYear = cal.get(Calendar.YEAR);
	int currentMonth = cal.get(Calendar.MONTH);
		
	// fill nonexist months; with no data, from January of the current year
	if (yearMonthList.size() == 0) {
	    yearMonthList.add(new YearMonth(currentYear, 0));
	}
	if (yearMonthList.size() > 0) {
	    Collections.sort(yearMonthList, new YearMonthComparator());
	    YearMonth fdata = (YearMonth) yearMonthList.get(0);
	    // Example: with the earliest month May 2019 and the current year 2024, every month from
	    // January 2019 through December 2025 exists afterwards, which is 84 months, including the
	    // January to April 2019 months that had no data.
	    for (int year = fdata.year; year <= currentYear+1; year++) {
		for (int month = 0; month < 12; month++) {
		    YearMonth ym = getYearMonth(year, month);
		    if (ym == null) {
			yearMonthList.add(new YearMonth(year, month));
		    }
		}
	    }
	}

	// Sorted again because the fill appended its new months at the end.
	Collections.sort(yearMonthList, new YearMonthComparator());
		
	// set currentday
	YearMonth ym = getYearMonth(currentYear, currentMonth);
	currentDay = ym.getDay(cal.get(Calendar.DATE));
    }

    public ArrayList getYearMonthList() {
	return yearMonthList;
    }

    public GDay getCurrentDay() {
	return currentDay;
    }

    public void setCurrentDay(GDay cday) {
	currentDay = cday;
    }

    /**
     * Moves the cursor to day 1 of the given month; that month must already be in the list.
     */
    public void setCurrentYearMonth(int year, int month) {
	YearMonth ym = getYearMonth(year, month);
	currentDay = ym.getDay(1);
    }


    public ArrayList getCurrentWeekDays() {
	ArrayList ret = new ArrayList();
	GDay cday = getCurrentDay();
	Calendar cal = cday.getCalendar();

	// Example with Monday (2) as the first day: from Wednesday (4), deltaD is -2 and the walk
	// starts on that Monday; from Sunday (1), deltaD is 1, becomes -6, and the walk starts on the
	// Monday before.
	int deltaD = GPref.getFirstDayOfWeek() - cal.get(Calendar.DAY_OF_WEEK);
	if (deltaD > 0) deltaD -= 7;
	cal.add(Calendar.DATE, deltaD);
	for (int i = 0; i < 7; i++) {
	    // Days whose month is not in the list become null entries in the result.
	    GDay aday = getGDay(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE));
	    ret.add(aday);
	    cal.add(Calendar.DATE, 1);
	}
	return ret;

    }


    public void addPhotoImage(PhotoImage pi) {
	Calendar cal = Calendar.getInstance();
	cal.setTime(pi.getDate());

	int y = cal.get(Calendar.YEAR);
	int m = cal.get(Calendar.MONTH);

	// A month is created on demand and appended unsorted, which is why setData sorts afterwards.
	YearMonth ym = getYearMonth(y, m);
	if (ym == null) {
	    ym = new YearMonth(y, m);
	    yearMonthList.add(ym);
	}
	ym.addPhotoImage(pi);
    }


    public int getCurrentYear() {
	return currentDay.getYear();
    }


    public int getCurrentMonth() {
	return currentDay.getMonth();
    }


    public int getCurrentDayNo() {
	return currentDay.getDayno();
    }


    /**
       @return currentYearMonth.
    */
    public YearMonth getCurrentYearMonth() {
	return getYearMonth(currentDay.getYear(), currentDay.getMonth());
    }


    /**
     * Linear scan over all months; returns null when the current year has no month with that
     * index.
     */
    public YearMonth getCurrentYearYearMonth(int monthIndex) {
	Iterator iter = yearMonthList.iterator();
	int cy = getCurrentYear();
	while (iter.hasNext()) {
	    YearMonth ym = (YearMonth) iter.next();
	    if (ym.year == cy && ym.month == monthIndex)
		return ym;
	}
	return null;
    }


    public ArrayList getCurrentYearYearMonth() {
	ArrayList ret = new ArrayList();
	Iterator iter = yearMonthList.iterator();
	int cy = getCurrentYear();
	while (iter.hasNext()) {
	    YearMonth ym = (YearMonth) iter.next();
	    if (ym.year == cy)
		ret.add(ym);
	}
	return ret;
    }


    public void prevMonth() {
	Calendar cal = currentDay.getCalendar();
	YearMonth ym = null;
	// The calendar is moved to each candidate so the next prevYM starts from it; the loop stops at
	// the first month with photos or at a future month, and index 0 wraps to the last month.
	do {
	    ym = prevYM(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
	    cal.set(Calendar.YEAR, ym.year);
	    cal.set(Calendar.MONTH, ym.month);
	} while (ym.getPhotoNo() == 0 && !ym.isFuture());

	// Every month change lands on day 1.
	currentDay = getGDay(ym.year, ym.month, 1);
    }


    public void nextMonth() {
	Calendar cal = currentDay.getCalendar();
	YearMonth ym = null;
	do {
	    ym = nextYM(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
	    cal.set(Calendar.YEAR, ym.year);
	    cal.set(Calendar.MONTH, ym.month);
	} while (ym.getPhotoNo() == 0 && !ym.isFuture());

	currentDay = getGDay(ym.year, ym.month, 1);
    }




    public void prevYear() {
	int currentYear = currentDay.getYear();
	YearMonth ym = getYearMonth(currentYear - 1, 0);
	// When there is no January of the previous year, the cursor wraps to the last month in the
	// list.
	if (ym == null)
	    ym = (YearMonth) yearMonthList.get(yearMonthList.size() - 1);
	currentDay = getGDay(ym.year, ym.month, 1);
    }


    public void nextYear() {
	int currentYear = currentDay.getYear();
	YearMonth ym = getYearMonth(currentYear + 1, 0);
	// When there is no January of the next year, the cursor wraps to the first month in the list.
	if (ym == null)
	    ym = (YearMonth) yearMonthList.get(0);
	currentDay = getGDay(ym.year, ym.month, 1);
    }


    public void nextDay() {
	GDay orgDay = currentDay;
	// Steps one day at a time until a day with photos; if a full cycle finds none, the cursor
	// stops back on the starting day.
	do {
	    advDay(1);
	} while (currentDay.getPhotoNo() == 0 && !currentDay.equals(orgDay));
    }


    public void prevDay() {
	GDay orgDay = currentDay;
	do {
	    advDay(-1);
	} while (currentDay.getPhotoNo() == 0 && !currentDay.equals(orgDay));
    }


    public void prevWeek() {
	Calendar cal = currentDay.getCalendar();
	// Uses the Calendar's own first weekday, not GPref. Example with Sunday (1) first and the
	// cursor on Wednesday (4): 6+1-4 is 3, so the cursor moves -4 days to the previous Saturday;
	// prevDay then searches backward if that day is empty.
	int deltaD = 6 + (cal.getFirstDayOfWeek() - cal.get(Calendar.DAY_OF_WEEK));
	advDay(deltaD - 7);
	if (currentDay.getPhotoNo() == 0)
	    prevDay();
    }

    public void nextWeek() {
	Calendar cal = currentDay.getCalendar();
	// Example with Sunday (1) first and the cursor on Wednesday (4): 1+1-4 is -2, so the cursor
	// moves 5 days to the following Monday; nextDay then searches forward if that day is empty.
	int deltaD = 1 + cal.getFirstDayOfWeek() - cal.get(Calendar.DAY_OF_WEEK);
	advDay(7 + deltaD);
	if (currentDay.getPhotoNo() == 0)
	    nextDay();
    }


    private void advDay(int dayinc) {
	Calendar cal = currentDay.getCalendar();
	cal.add(Calendar.DATE, dayinc);
	GDay nday = getGDay(cal);
	// A date outside the list wraps around: going forward it lands on day 1 of the first month,
	// and going backward on the last day of the last month.
	if (nday == null) {
	    if (dayinc > 0) {
		YearMonth ym = (YearMonth) yearMonthList.get(0);
		nday = getGDay(ym.year, ym.month, 1);
	    } else {
		YearMonth ym = (YearMonth) yearMonthList.get(yearMonthList.size() - 1);
		nday = getGDay(ym.year, ym.month, ym.getNoOfDays());
	    }
	}
	currentDay = nday;
    }



    private YearMonth prevYM(int year, int month) {
	int index = getYearMonthIndex(year, month);
	if (index == -1) {
	    System.err.println(" in next YM " + year + ":" + month);
	    return null;
	}

	// At index 0 this wraps to the last month, as nextYM wraps from the last month to the first.
	if (index == 0)
	    return (YearMonth) yearMonthList.get(yearMonthList.size() - 1);
	return (YearMonth) yearMonthList.get(index - 1);
    }


    private YearMonth nextYM(int year, int month) {
	int index = getYearMonthIndex(year, month);
	if (index == -1) {
	    System.err.println(" in next YM " + year + ":" + month);
	    return null;
	}

	if (index == yearMonthList.size() - 1)
	    return (YearMonth) yearMonthList.get(0);
	return (YearMonth) yearMonthList.get(index + 1);

    }


    public YearMonth getYearMonth(int year, int month) {
	int index = getYearMonthIndex(year, month);
	if (index == -1)
	    return null;
	return (YearMonth) yearMonthList.get(index);
    }



    /**
     * Linear search matching both year and month; returns -1 when absent.
     */
    private int getYearMonthIndex(int year, int month) {
	for (int i = 0; i < yearMonthList.size(); i++) {
	    YearMonth ym = (YearMonth) yearMonthList.get(i);
	    if (ym.year == year && ym.month == month)
		return i;
	}

	return -1;
    }


    private GDay getGDay(int year, int month, int day) {
	YearMonth ym = getYearMonth(year, month);
	if (ym == null)
	    return null;
	return ym.getDay(day);
    }


    /**
       @return ret may be null.
    */
    public GDay getGDay(Calendar cal) {
	int cdayno = cal.get(Calendar.DATE);
	int cyear = cal.get(Calendar.YEAR);
	int cmonth = cal.get(Calendar.MONTH);

	return getGDay(cyear, cmonth, cdayno);
    }


    /**
       @return week day string. e.g. Mon Tue Wed --.
    */
    public static String getWeekDayStr(int year, int month, int day) {
	Calendar cal = Calendar.getInstance();
	// Cleared so that the current time of day does not carry into the date set next.
	cal.clear();
	cal.set(year, month, day);
	int wd = cal.get(Calendar.DAY_OF_WEEK);
	String ret = "";
	switch (wd) {
	case Calendar.SUNDAY:
	    ret = "Sun";
	    break;
	case Calendar.MONDAY:
	    ret = "Mon";
	    break;
	case Calendar.TUESDAY:
	    ret = "Tue";
	    break;
	case Calendar.WEDNESDAY:
	    ret = "Wed";
	    break;
	case Calendar.THURSDAY:
	    ret = "Thu";
	    break;
	case Calendar.FRIDAY:
	    ret = "Fri";
	    break;
	case Calendar.SATURDAY:
	    ret = "Sat";
	    break;
	}

	return ret;
    }

    /**
     * @param no number of entries that must be exceeded before returning
     * @return day indices of the months around the current month, nearest first,
     *         excluding the current month.
     */
    public ArrayList getMorePhoto(int no) {
	System.out.println("more photo " + no);
	// find current month
	ArrayList ret = new ArrayList();
	int index = getYearMonthIndex(currentDay.getYear(), currentDay.getMonth());
	if (index == -1)
	    return ret;
	System.out.println(index);

	// The search spreads outward from the current month in alternating order. Example with index
	// 5: it visits 4, 6, 3, 7 and so on, skipping indices outside the list, and the current month
	// itself is never added.
	for (int delta = 1; delta < yearMonthList.size(); delta++) {
	    int direct = 1;
	    for (int j = 0; j < 2; j++) {
		int sindex = index - direct * delta;
		if (sindex < 0 || sindex >= yearMonthList.size()) {
		} else {
		    System.out.println(sindex);
		    YearMonth ym = (YearMonth) (yearMonthList.get(sindex));

		    ret.addAll(ym.getDayIndexList());
		    // Whole months are added at once, so the result can exceed no. Example with no = 10: 8
		    // days from one month and then 5 from the next give 13, which is returned.
		    if (ret.size() > no) {
			return ret;
		    }
		}
		// Flips between the earlier side and the later side for the same distance.
		direct *= -1;
	    }
	}
	return ret;
    }

}
