/*
 * Loads photo entries from a property-list album file and memo text files in the preferences
 * directory, and turns each one into a PhotoImage added to the CalendarModel singleton. update
 * clears the calendar, reads images, reads memos, and only then calls setData, so month filling
 * and today's cursor see every entry. Single memo entries are added, renamed or removed later by
 * finding their GDay from the date FileUtil estimates for a memo path. Building the singleton
 * creates the preferences directory first.
 */
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSData;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPropertyListSerialization;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class AlbumDB {

    /**
     * Built eagerly when the class loads, so prepareDataDir has run before any caller gets the
     * instance.
     */
    private static AlbumDB myself = new AlbumDB();
    private ArrayList photoImageList = new ArrayList();

    private AlbumDB() {
	prepareDataDir();
    }

    public static AlbumDB getInstance() {
	return myself;
    }

    /**
     * The order matters: addPhotoImage appends to whatever months already exist, so clearing comes
     * first, and setData must come last to sort and fill the months that the reads created.
     */
    public void update(Object sender) {
	CalendarModel.getInstance().clear();
	readImageData();
	readMemoData();
	CalendarModel.getInstance().setData();
    }

    private void readImageData() {
	System.out.println("read image data called");
	// Cleared so that repeated updates do not add the same images twice.
	photoImageList.clear();

	File fp = FileUtil.getAlbumFp();
	// When the album file is missing the method returns before adding anything, and the calendar
	// then holds only memos.
	if (!fp.exists()) {
	    System.out.println("can't find albumdata " + fp);
	    return;
	}
	NSDictionary plist = null;
	// A parse failure is only logged; plist stays null, so the loop is skipped and nothing is
	// added.
	try {
	    plist = (NSDictionary) NSPropertyListSerialization
		.propertyListFromXMLData(new NSData(fp));
	} catch (Exception e) {
	    System.out.println("Error while reading "
			       + fp.toString() + " " + e);
	}

	if (plist != null) {
	    NSDictionary imageDict = (NSDictionary) plist
		.objectForKey("Master Image List");
	    if (imageDict == null) {
		System.err.println("imageDict null");
		return;
	    }
	    // Only the values of the master list are used and the keys are ignored; their order does
	    // not matter because CalendarModel sorts months later.
	    NSArray values = imageDict.allValues();

	    for (int i = 0; i < values.count(); i++) {
		NSDictionary idata = (NSDictionary) values.objectAtIndex(i);

		String path = (String) idata.objectForKey("ImagePath");
		Double aval = (Double) idata.objectForKey("Aspect Ratio");
		// A missing aspect ratio defaults to 1.0.
		double aratio = 1.0;
		if (aval != null)
		    aratio = aval.doubleValue();

		Object rval = idata.objectForKey("Rating");
		int rating = 0;
		if (rval != null) {
		    // The rating can come back as Integer or Long depending on how the number was stored;
		    // any other type leaves it at 0.
		    if (rval.getClass() == Integer.class) {
			rating = ((Integer) rval).intValue();
		    } else if (rval.getClass() == Long.class) {
			rating = ((Long) rval).intValue();
		    }
		}

		// seconds since 2001-01-01 converted to the Unix epoch
		Double tval = (Double) idata.objectForKey("DateAsTimerInterval");
		// Worked example: an interval of 86400.0 gives 978393600 seconds, which becomes a Date of
		// 978393600000 ms, one day after the reference date.
		double tsec = 978307200 + tval.doubleValue();
		Date tdate = new Date((long) (tsec * 1000));
		String comment = (String) idata.objectForKey("Comment");
		PhotoImage img = new PhotoImage(tdate
		    , path
		    , (String) idata.objectForKey("ThumbPath")
		    , aratio
		    , rating
		    , comment
		    );
		photoImageList.add(img);
	    }
	}
	// Images reach the calendar only after the whole list is built; an early return above skips
	// this step.
	Iterator iter = photoImageList.iterator();
	while (iter.hasNext()) {
	    CalendarModel.getInstance().addPhotoImage((PhotoImage) iter.next());
	}
    }


    private void readMemoData() {
	ArrayList memoPaths = new ArrayList();
	FileUtil.listFiles(FileUtil.getPrefDir(), ".txt", memoPaths);
	Iterator iter = memoPaths.iterator();
	while (iter.hasNext()) {
	    String path = (String) iter.next();
	    long length = new File(path).length();
	    // Files shorter than 2 bytes are not treated as memos.
	    if (length >= 2)
		addTextPhotoImage(path);
	}
    }


    /**
     * A memo entry uses its path as both image and thumbnail path, with aspect 1, rating 0 and an
     * empty comment; the created entry is also returned to the caller.
     */
    public PhotoImage addTextPhotoImage(String path) {
	PhotoImage img = new PhotoImage(FileUtil.estimateMemoDateTime(path)
	    , path
	    , path
	    , 1
	    , 0
	    , ""
	    );
	FileUtil.getMemoPublicity(path);
	CalendarModel.getInstance().addPhotoImage(img);
	return img;
    }

    public void changeTextPhotoImagePath(String oldpath, String path) {
	// The day is found from the date estimated for the new path, so the entry must already sit on
	// that day for the rename to reach it.
	Date dt =  FileUtil.estimateMemoDateTime(path);
	Calendar cal = Calendar.getInstance();
	cal.setTime(dt);
	GDay gday = CalendarModel.getInstance().getGDay(cal);
	if (gday == null)
	    System.err.println("nullgday for" + path);
	else
	    gday.changePhotoImagePath(oldpath, path);
    }


    /**
     * The entry is removed from its day before the file is deleted; if no day is found, only a
     * message is printed and the file stays.
     */
    public void removeTextPhotoImage(String path) {
	Calendar cal = Calendar.getInstance();
	cal.clear();
	cal.setTime(FileUtil.estimateMemoDateTime(path));
	GDay gday =  CalendarModel.getInstance().getGDay(cal);
	if (gday == null) 
	    System.err.println("inconsitendy in removeTextPhotoImage");
	else {
	    gday.removePhotoImage(path);
	    FileUtil.removeFile(path);
	}
    }

    private void prepareDataDir() {
	FileUtil.mkDirIfNotExists(FileUtil.getPrefDir());
    }

}
