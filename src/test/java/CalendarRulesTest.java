/*
 * Pins down rules that other parts rely on. It covers which memos show under each publicity
 * preference, how memo file names carry day, time and publicity, and how the model's day and month
 * stepping skips empty periods and wraps. It also covers how photos split into time groups and
 * rows. Tests that touch memo files clear them first, and the publicity preference is set back to
 * standard because it outlives the test.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.jupiter.api.Test;

/** The rules the views and editors rest on: memo names and visibility, navigation, grouping. */
class CalendarRulesTest {

    @Test
    void memoVisibilityFollowsThePublicityPreference() {
	Date day = Library.date(LocalDateTime.of(2030, 1, 2, 0, 0));
	String[] prefs = {"public", "standard", "private"};
	// rows: preference; columns: memo publicity 0 standard, 1 private, 2 public
	boolean[][] shown = {{false, false, true}, {true, false, true}, {false, true, false}};
	// A photo path, not a memo path, must stay showable under all three preferences.
	PhotoImage photo = new PhotoImage(day, "/photos/p.jpg", "/photos/t.jpg", 1.0, 0, "");
	for (int p = 0; p < prefs.length; p++) {
	    GPref.setPublicity(prefs[p]);
	    assertTrue(photo.isShowable());
	    for (int publicity = 0; publicity < 3; publicity++) {
		PhotoImage memo = new PhotoImage(day, FileUtil.getMemoFilePath(day, true, publicity), "", 1.0, 0, "");
		assertEquals(shown[p][publicity], memo.isShowable(), prefs[p] + " " + publicity);
	    }
	}
	GPref.setPublicity("standard");
    }

    @Test
    void memoFileNamesCarryDayTimeAndPublicity() throws Exception {
	Library.clearMemos();
	Date at905 = Library.date(LocalDateTime.of(2030, 1, 2, 9, 5));
	// The timed memo goes under year/month/day folders of the pref dir as
	// memo_HH-MM_publicity.txt; 9:05 with publicity 1 gives memo_09-05_1.txt, and both values read
	// back from the path.
	String timed = FileUtil.getMemoFilePath(at905, false, 1);
	assertEquals(FileUtil.getPrefDir() + "/2030/01/02/memo_09-05_1.txt", timed);
	assertEquals(at905, FileUtil.estimateMemoDateTime(timed));
	assertEquals(1, FileUtil.getMemoPublicity(timed));
	assertFalse(FileUtil.isAllMemoPath(timed));

	String allDay = FileUtil.getMemoFilePath(at905, true, 2);
	assertTrue(FileUtil.isAllMemoPath(allDay));
	// An all-day memo's date reads back as midnight of its day, with the time dropped.
	assertEquals(Library.date(LocalDateTime.of(2030, 1, 2, 0, 0)), FileUtil.estimateMemoDateTime(allDay));

	// Once the first file exists, getNCMemoFilePath adds _1 before .txt to avoid the clash, and
	// that name still parses to the same time and publicity.
	FileUtil.saveMemo(FileUtil.getNCMemoFilePath(at905, false, 1), "first");
	String second = FileUtil.getNCMemoFilePath(at905, false, 1);
	assertEquals(FileUtil.getPrefDir() + "/2030/01/02/memo_09-05_1_1.txt", second);
	assertEquals(at905, FileUtil.estimateMemoDateTime(second));
	assertEquals(1, FileUtil.getMemoPublicity(second));
    }

    @Test
    void navigationSkipsPeriodsWithoutPhotosAndWraps() throws Exception {
	Library.clearMemos();
	// Only March and June of one year have photos, so stepping has to jump over the empty months.
	File lib = Library.write("rules-lib", new Object[][] {
	    {LocalDateTime.of(2005, 3, 15, 8, 0), "", 1.0, 0}, {LocalDateTime.of(2005, 6, 1, 9, 0), "", 1.0, 0}});
	GPref.setLibPath(lib.getPath());
	AlbumDB.getInstance().update(null);
	CalendarModel model = CalendarModel.getInstance();

	model.setCurrentDay(model.getYearMonth(2005, 2).getDay(15));
	// From the March photo day, nextDay lands on the next day with a photo, the first of June
	// (month 5), and prevDay returns to March.
	model.nextDay();
	assertTrue(model.getCurrentDay().equals(2005, 5, 1));
	model.prevDay();
	assertTrue(model.getCurrentDay().equals(2005, 2, 15));
	model.nextMonth();
	assertEquals(5, model.getCurrentMonth());
	model.setCurrentYearMonth(2005, 0);
	// There is no earlier month with photos before that January, so prevMonth wraps to the last
	// entry of the month list.
	model.prevMonth();
	YearMonth last = (YearMonth) model.getYearMonthList().get(model.getYearMonthList().size() - 1);
	assertTrue(model.getCurrentYearMonth() == last, "wraps past the first month to the last, a future one");
    }

    @Test
    void photosAreGroupedByTimeGapsIntoAtMostTheAskedGroups() {
	ArrayList photos = new ArrayList();
	int[][] times = {{18, 0}, {8, 0}, {12, 0}, {8, 10}};
	for (int i = 0; i < times.length; i++) {
	    photos.add(new PhotoImage(Library.date(LocalDateTime.of(2030, 1, 2, times[i][0], times[i][1])), "/p" + i + ".png", "", 1.0, 0, ""));
	}
	ArrayList four = PhotoGrouper.getInstance().groupPhotos(photos, 4);
	assertEquals(3, four.size());
	assertEquals(Arrays.asList(photos.get(0), photos.get(1)), four.get(0));
	ArrayList two = PhotoGrouper.getInstance().groupPhotos(photos, 2);
	assertEquals(2, two.size());
	assertEquals(3, ((ArrayList) two.get(0)).size());

	// five square photos of 100 in a width of 250 wrap into rows of 2, 2 and 1
	PhotoGroup group = new PhotoGroup();
	for (int i = 0; i < 5; i++) {
	    // The same photo is added five times; each copy counts toward the rows.
	    group.addPhotoImage((PhotoImage) photos.get(0));
	}
	group.setRowNo(100, 250);
	assertEquals(3, group.getRowNo());
    }
}
