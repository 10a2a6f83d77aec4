/*
 * Checks the load job end to end. Library writes an AlbumData.xml with its photos and a memo file
 * is saved, then AlbumDB.update(null) reads them and the calendar model is queried for each day's
 * entries and their fields. Each test clears memos and points GPref's library path at its folder
 * first, because the load reads both from there. The model and AlbumDB come from getInstance and
 * carry over between tests, so the assertions look only at days the test filled or at the current
 * day.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Iterator;
import org.junit.jupiter.api.Test;

/** The load job: the album and the memos end up on their days in the calendar. */
class AlbumLoadTest {

    /**
     * Matches by path suffix because the stored paths carry the library folder in front of the
     * file name. Throws instead of returning null, so a missing photo fails with its name.
     */
    private static PhotoImage find(GDay day, String path) {
	for (Iterator iter = day.getPhotoImages().iterator(); iter.hasNext();) {
	    PhotoImage pi = (PhotoImage) iter.next();
	    if (pi.getPath().endsWith(path)) {
		return pi;
	    }
	}
	throw new AssertionError(path + " is not on its day");
    }

    /**
     * The model counts months from 0, as java.util.Calendar does, while LocalDate counts from 1; a
     * day in March is checked as month 2.
     */
    private static void assertToday(GDay day) {
	LocalDate today = LocalDate.now();
	assertTrue(day.equals(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth()));
    }

    @Test
    void putsEachPhotoAndMemoOnItsDay() throws Exception {
	Library.clearMemos();
	LocalDateTime morning = LocalDateTime.of(2025, 3, 15, 8, 0);
	LocalDateTime evening = LocalDateTime.of(2025, 3, 15, 17, 30);
	// Each row is {time, comment, aspect ratio, rating}: two photos at 8:00 and 17:30 on one day,
	// and a third on a later day with rating 0.
	File lib = Library.write("load-lib", new Object[][] {
	    {morning, "Beach", 1.5, 4}, {evening, "Sunset", 0.75, 2}, {LocalDateTime.of(2025, 4, 2, 12, 0), "Park", 1.0, 0}});
	GPref.setLibPath(lib.getPath());
	// Standard publicity shows memos of publicity 0, so the memo saved below is placed on its day.
	GPref.setPublicity("standard");
	// Names an all-day memo of publicity 0 for the Park photo's day; it is saved before the load
	// so the update picks it up.
	String memo = FileUtil.getMemoFilePath(Library.date(LocalDateTime.of(2025, 4, 2, 0, 0)), true, 0);
	FileUtil.saveMemo(memo, "Dentist");

	AlbumDB.getInstance().update(null);

	CalendarModel model = CalendarModel.getInstance();
	// Month 2 is March in the model's zero-based months.
	GDay march15 = model.getYearMonth(2025, 2).getDay(15);
	assertEquals(2, march15.getPhotoNo());
	PhotoImage beach = find(march15, "p0.jpg");
	assertEquals(Library.date(morning), beach.getDate());
	assertEquals("Beach", beach.getComment());
	assertEquals(1.5, beach.getAspectRatio());
	// Aspect ratio and rating come from the album's Aspect Ratio and Rating keys; the rating is
	// read from the field itself.
	assertEquals(4, beach.rating);
	PhotoImage sunset = find(march15, "p1.jpg");
	assertEquals(Library.date(evening), sunset.getDate());
	assertEquals(0.75, sunset.getAspectRatio());
	GDay april2 = model.getYearMonth(2025, 3).getDay(2);
	assertEquals("Park", find(april2, "p2.jpg").getComment());
	// The memo sits among the day's photo images under its own path, flagged as text.
	assertTrue(find(april2, memo).isText());
	// After the load the current day is today, not the day of the last photo read.
	assertToday(model.getCurrentDay());
    }

    @Test
    void startsOnTodayWithNoAlbumAndNoMemo() throws Exception {
	Library.clearMemos();
	File empty = new File(Library.home(), "empty-lib");
	empty.mkdirs();
	// Removes an album file a previous run may have left, so the first update finds none.
	new File(empty, "AlbumData.xml").delete();
	GPref.setLibPath(empty.getPath());

	AlbumDB.getInstance().update(null);

	assertToday(CalendarModel.getInstance().getCurrentDay());
	// Entry 23, the 24th month of the list, must fall in next year, so the months reach into next
	// year even with no photos.
	assertEquals(LocalDate.now().getYear() + 1, ((YearMonth) CalendarModel.getInstance().getYearMonthList().get(23)).year);

	// an album file without the master image list still leaves the memos shown
	Files.writeString(new File(empty, "AlbumData.xml").toPath(), "<plist version=\"1.0\"><dict/></plist>");
	String memo = FileUtil.getMemoFilePath(Library.date(LocalDateTime.of(2025, 4, 2, 0, 0)), true, 0);
	FileUtil.saveMemo(memo, "Dentist");
	// This album file has a plist with an empty dict and no Master Image List key; the memo must
	// still be placed and the current day stay on today.
	AlbumDB.getInstance().update(null);
	assertTrue(find(CalendarModel.getInstance().getYearMonth(2025, 3).getDay(2), memo).isText());
	assertToday(CalendarModel.getInstance().getCurrentDay());
    }
}
