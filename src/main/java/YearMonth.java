/*
 * Models one calendar month as a list of day objects, one per date, built once by the constructor.
 * Months are zero-based, as in java.util.Calendar. Photos are filed under the day of the month
 * from their date. Counts and index lists are gathered by walking the days in order.
 */
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class YearMonth	{

    public int year;
    public int month;

    /**
     * Index i holds the day numbered i + 1.
     */
    ArrayList days;
    private int noOfWeeks;
    private int noOfDays;

    public YearMonth (int _year, int _month) {
	year  = _year;
	month = _month;
	days = new ArrayList();

	setData();
    }


    public void addPhotoImage(PhotoImage pi) {

	// set in this month
	Calendar cal = Calendar.getInstance();
	cal.setTime(pi.getDate());
	// Only the day of the month is read, so the photo's date must fall in this month for it to
	// land on the right day.
	int dayno = cal.get(Calendar.DAY_OF_MONTH);


	GDay day = getDay(dayno);
	day.addPhotoImage(pi);

    }


    public GDay getDay(int dayno) {
	// dayno is 1-based, and values outside 1 to noOfDays throw IndexOutOfBoundsException.
	return (GDay)days.get(dayno - 1);
    }


    private void setData() {

	Calendar cal = Calendar.getInstance();
	cal.clear();
	cal.set(Calendar.YEAR, year);
	cal.set(Calendar.MONTH, month);

	// Clearing first makes this the true length of the month, such as 29 for February of a leap
	// year.
	noOfDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

	for (int i = 0; i < noOfDays; i ++) {
	    days.add(new GDay(year, month, i + 1));
	}

	// Leading blank cells plus days, rounded up to whole weeks: 4 + 31 gives 5 weeks, while 5 + 31
	// gives 6. This is fixed at construction time.
	noOfWeeks = (int) Math.ceil((getFirstDayOfWeek() + noOfDays) / 7.0);
    }


    public boolean equals(int _year, int _month) {

	if (year == _year && month == _month) {
	    return true;
	}

	return false;
    }

    public int getNoOfWeeks() {
	return noOfWeeks;
    }

    public int getNoOfDays() {
	return noOfDays;
    }

    public int getFirstDayOfWeek() {

	Calendar cal = Calendar.getInstance();
	
	cal.set(Calendar.YEAR, year);
	cal.set(Calendar.MONTH, month);
	cal.set(Calendar.DAY_OF_MONTH, 1);

	// The offset from the preferred week start, wrapped to 0 to 6; with Monday (2) as the start, a
	// month beginning on Sunday (1) gives -1 + 7 = 6.
	int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - GPref.getFirstDayOfWeek();

	if (firstDayOfWeek < 0) {
	    firstDayOfWeek += 7;
	}

	return firstDayOfWeek;
    }

    public PhotoImage setPhoto(int dayno, int index) {
	GDay day = getDay(dayno);
	day.setPhotoIndex(index);
	return day.getCurrentPhotoImage();
    }

    public int getPhotoNo() {
	int count = 0;
	Iterator iter = days.iterator();
	while (iter.hasNext()) {
	    GDay day = (GDay)iter.next();
	    count += day.getPhotoNo();
	}
	return count;
    }

    public ArrayList getListOfDaysWithPhoto() {
	ArrayList ret = new ArrayList();
	Iterator iter = days.iterator();
	while (iter.hasNext()) {
	    GDay day = (GDay)iter.next();
	    if (day.getPhotoNo() > 0) {
		ret.add(day);
	    }
	}
	return ret;
    }

    public ArrayList getDayIndexList() {

	ArrayList ret = new ArrayList();
	Iterator iter = days.iterator();
	while (iter.hasNext()) {
	    GDay day = (GDay)iter.next();
	    ret.addAll(day.getDayIndexList());
	}
	return ret;
    }

    public boolean isFuture() {

	Calendar cal = Calendar.getInstance();
	cal.clear();
	cal.setTime(new Date());
	int currentYear = cal.get(Calendar.YEAR);
	int currentMonth = cal.get(Calendar.MONTH);

	if (year > currentYear) {
	    return true;
	} else if (year == currentYear && month >= currentMonth) {
	    return true;
	} else {
	    return false;
	}

    }

}
