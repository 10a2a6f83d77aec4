/*
 * Holds one calendar day's date and its photo and memo items. The items are kept in a list for
 * order and in a map keyed by file path, so adding an item with a known path replaces the old one.
 * A current index picks the item a day cell shows, and getPhotoImages narrows the list to showable
 * items. The date fields feed equality, conversion to Calendar and the future-day test.
 */
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class GDay {
    /**
     * Index of the item shown for this day. setPhotoIndex does not check it and removals do not
     * adjust it, so callers must keep it inside the list.
     */
    private int photoIndex;
    private ArrayList photoImages;
    /**
     * Maps each item's path to the item; add, remove and changePhotoImagePath keep it in step with
     * photoImages.
     */
    private HashMap pathHash;
    private int year;
    private int month;
    private int day;
    public GDay(int _year, int _month, int _day) {
        year = _year;
        month = _month;
        day = _day;
        photoIndex = 0;
        photoImages = new ArrayList();
        pathHash = new HashMap();
    }
    public boolean equals(int _year, int _month, int _day) {
        if(year == _year && month == _month && day == _day)
            return true;
        else
            return false;
    }
    public boolean equals(GDay o) {
        return equals(o.getYear(), o.getMonth(), o.getDayno());
    }
    public int getDayno() { return day; }
    public int getYear() { return year; }
    public int getMonth() { return month; }
    public int getPhotoNo() { return photoImages.size(); }
    public int getNoOfText() {
        int ret = 0;
        Iterator iter = photoImages.iterator();
        while(iter.hasNext()) {
            PhotoImage pi = (PhotoImage)iter.next();
            if(pi.isText())
                ret++;
        }
        return ret;
    }
    public void addPhotoImage(PhotoImage pi) {
        // A replaced item is removed and the new one appended, so re-adding a path moves it to the
        // end of the list.
        PhotoImage opi = (PhotoImage)pathHash.get(pi.getPath());
        if(opi != null)
            photoImages.remove(opi);
        photoImages.add(pi);
        pathHash.put(pi.getPath(), pi);
    }
    public void removePhotoImage(String path) {
        PhotoImage opi = (PhotoImage)pathHash.get(path);
        // An unknown path is reported and otherwise ignored.
        if(opi == null) {
            System.err.println("noExistFileDeleted"+path);
            return;
        }
        photoImages.remove(opi);
        pathHash.remove(path);
    }
    
    public void changePhotoImagePath(String oldpath, String path) {
        PhotoImage opi = (PhotoImage)pathHash.get(oldpath);
        if(opi == null) {
            System.err.println("noExistFileChanged"+oldpath);
            return;
        }
        // The item keeps its place in the list. Its date is re-read from the new path, which must
        // therefore follow the memo path layout under the preferences folder.
        opi.setPath(path);
        opi.setDate(FileUtil.estimateMemoDateTime(path));
        pathHash.remove(oldpath);
        pathHash.put(path, opi);
    }

    public PhotoImage getCurrentPhotoImage() {
        // Throws IndexOutOfBoundsException when the list is empty or photoIndex is past its end;
        // DayImage calls it only when getPhotoNo is above zero.
        return (PhotoImage)photoImages.get(photoIndex);
    }
    public PhotoImage getPhotoImage(int index) {
        return (PhotoImage)photoImages.get(index);
    }
    public void setPhotoIndex(int index) {
        photoIndex = index;
    }
    public ArrayList getPhotoImages() {
        // Returns a new list, so changes to it do not touch the day; getPhotoNo still counts all
        // items, showable or not.
        ArrayList ret = new ArrayList();
        Iterator iter = photoImages.iterator();
        while(iter.hasNext()) {
            PhotoImage pi = (PhotoImage)iter.next();
            if(pi.isShowable()) ret.add(pi);
        }
        return ret;
    }
    public void printData() {
        System.out.println(year+"/"+month+"/"+day);
    }
    public Calendar getCalendar() {
        // clear() leaves the time at midnight, and the stored month goes into Calendar.MONTH as it
        // is.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        return cal;
    }
    public ArrayList getDayIndexList() {
        ArrayList ret = new ArrayList();
        // Creates one DayIndex per item, showable or not, in list order.
        for(int i=0; i < photoImages.size(); i++)
            ret.add(new DayIndex(this, i));
        return ret;
    }
    public boolean isFuture() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.setTime(new Date());
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        // Compares year, then month, then day against today's fields. The stored month is compared
        // with Calendar.MONTH directly, the same convention getCalendar uses.
        if(year > currentYear) 
            return true;
        else if(year == currentYear && month > currentMonth)
            return true;
        else if(year == currentYear && month == currentMonth && 
                day > currentDay) return true;
        else
            return false;
    }
}
