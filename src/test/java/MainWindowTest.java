/*
 * Drives the whole program through its windows. start runs Main.main once for the class, finds the
 * frame titled Calendar and, by reflection, the PaneManager that is that window's delegate; the
 * tests read outlets and the title from it. Tests run in their Order and share the window, the
 * model and GPref, so each either builds on what the previous one left or resets it. Swing work
 * goes through onEdt, which runs it on the event thread and rethrows its failure in the test
 * thread. Key presses come from a Robot and are polled for.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSWindow;
import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Calendar;
import java.util.Date;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program started as a user starts it (Main, which loads MainMenu), then used through its
 * windows. Needs a display.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MainWindowTest {
    /**
     * The main window's delegate, set once in start and shared by every test.
     */
    private static PaneManager pane;
    private static JFrame mainFrame;

    /**
     * Like Runnable, but allowed to throw checked exceptions, so test bodies can call methods that
     * declare Exception.
     */
    interface Action {
	void run() throws Exception;
    }

    /**
     * A Runnable cannot throw a checked exception, so the one caught is kept in a one-slot array
     * and rethrown after invokeAndWait returns. Assertion failures are Errors, not Exceptions;
     * invokeAndWait reports those wrapped in an InvocationTargetException.
     */
    private static void onEdt(Action action) throws Exception {
	Exception[] failure = new Exception[1];
	SwingUtilities.invokeAndWait(() -> {
	    try {
		action.run();
	    } catch (Exception e) {
		failure[0] = e;
	    }
	});
	if (failure[0] != null) {
	    throw failure[0];
	}
    }

    /**
     * Walks up from the object's own class until one declares the field, then reads it with access
     * forced, so private and inherited outlets are both reached.
     */
    private static Object field(Object o, String name) throws Exception {
	for (Class c = o.getClass(); ; c = c.getSuperclass()) {
	    try {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	    } catch (NoSuchFieldException e) {
		// look in the superclass
	    }
	}
    }

    /**
     * Searches every window AWT knows of, shown or not, for a JFrame with exactly this title; the
     * first match wins.
     */
    private static JFrame frame(String title) {
	Window[] windows = Window.getWindows();
	for (int i = 0; i < windows.length; i++) {
	    if (windows[i] instanceof JFrame && ((JFrame) windows[i]).getTitle().equals(title)) {
		return (JFrame) windows[i];
	    }
	}
	throw new AssertionError("no window " + title);
    }

    /**
     * Depth-first search of the component tree for a button with exactly this text. A button that
     * does not match is still searched as a container, and null means no match at any depth.
     */
    private static Component find(Container in, String text) {
	Component[] children = in.getComponents();
	for (int i = 0; i < children.length; i++) {
	    if (children[i] instanceof AbstractButton && text.equals(((AbstractButton) children[i]).getText())) {
		return children[i];
	    }
	    if (children[i] instanceof Container) {
		Component c = find((Container) children[i], text);
		if (c != null) {
		    return c;
		}
	    }
	}
	return null;
    }

    /** Presses the button titled text in the window titled window, as a click does. */
    private static void press(String window, String text) {
	((AbstractButton) find(frame(window), text)).doClick();
    }

    /**
     * The title field tells which period is shown, for example 2005/3 in month view or 2005 in
     * year view.
     */
    private static String title() {
	return pane.titleField.stringValue();
    }

    /**
     * Sets known data before Main runs: memos cleared, photos in March and June of one past year
     * and one on the first of the current month, standard publicity and Monday as first day. The
     * delegate is read from the NSWindow stored as the frame's root pane client property.
     */
    @BeforeAll
    static void start() throws Exception {
	Library.clearMemos();
	LocalDate today = LocalDate.now();
	File lib = Library.write("main-lib", new Object[][] {
	    {LocalDateTime.of(2005, 3, 15, 8, 0), "March", 1.5, 1},
	    {LocalDateTime.of(2005, 6, 1, 9, 0), "June", 1.0, 2},
	    {today.withDayOfMonth(1).atTime(10, 0), "First", 0.75, 3}});
	GPref.setLibPath(lib.getPath());
	GPref.setPublicity("standard");
	GPref.setFirstDayOfWeek(Calendar.MONDAY);

	Main.main(new String[0]);

	mainFrame = frame("Calendar");
	pane = (PaneManager) field(mainFrame.getRootPane().getClientProperty(NSWindow.class), "delegate");
    }

    /**
     * The title is year/month with no leading zero. Each listed outlet must be set by the nib
     * load, and the window's key responder must point back to the pane manager. The current
     * month's first day holds exactly its one photo.
     */
    @Test
    @Order(1)
    void startShowsTheCurrentMonthWithItsOutletsJoined() throws Exception {
	assertNotNull(pane);
	LocalDate today = LocalDate.now();
	assertTrue(mainFrame.isVisible());
	assertEquals(today.getYear() + "/" + today.getMonthValue(), title());
	assertEquals(MyDataView.MONTH_VIEW, pane.dataView.getViewMode());
	String[] outlets = {"mainWindow", "mainSplitView", "circlePane", "dataPane", "dataView",
			    "yearButton", "monthButton", "weekButton", "dayButton", "titleField", "ymButton"};
	for (int i = 0; i < outlets.length; i++) {
	    assertNotNull(field(pane, outlets[i]), outlets[i]);
	}
	assertNotNull(((MyWindow) pane.mainWindow).keyResponder.paneManager);
	assertEquals(1, CalendarModel.getInstance().getYearMonth(today.getYear(), today.getMonthValue() - 1).getDay(1).getPhotoNo());
    }

    /**
     * Opens the Go to pop-up with a synthetic mouse press and takes it as the first element of the
     * selected menu path; each of its items is cast to a year menu.
     */
    private static JMenu popUpYear(String year) throws Exception {
	Component button = find(mainFrame, "Go to");
	button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
	Component[] items = popup.getComponents();
	for (int i = 0; i < items.length; i++) {
	    if (((JMenu) items[i]).getText().equals(year)) {
		return (JMenu) items[i];
	    }
	}
	throw new AssertionError("no year " + year);
    }

    @Test
    @Order(2)
    void popUpMenuShowsTheChosenMonthAndYear() throws Exception {
	onEdt(() -> {
	    Component[] months = popUpYear("2005").getMenuComponents();
	    assertTrue(((JMenuItem) months[2]).isSelected());
	    assertFalse(((JMenuItem) months[3]).isSelected());
	    ((JMenuItem) months[2]).doClick();
	    // Closes any menu still open before the next pop-up is opened.
	    MenuSelectionManager.defaultManager().clearSelectedPath();
	    assertEquals("2005/3", title());
	    assertEquals(MyDataView.MONTH_VIEW, pane.dataView.getViewMode());

	    JMenu year = popUpYear("2005");
	    year.dispatchEvent(new MouseEvent(year, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
	    assertEquals("2005", title());
	    assertEquals(MyDataView.YEAR_VIEW, pane.dataView.getViewMode());
	});
    }

    /**
     * Polls the title for up to five seconds (50 waits of 100 ms) because the Robot's events reach
     * the window asynchronously.
     */
    private static void key(Robot robot, int code, String expectedTitle) throws Exception {
	robot.keyPress(code);
	robot.keyRelease(code);
	for (int i = 0; i < 50 && !title().equals(expectedTitle); i++) {
	    Thread.sleep(100);
	}
	assertEquals(expectedTitle, title());
    }

    /**
     * Shows March through the model and monthSelected on the event thread, then waits up to five
     * seconds for focus, because the Robot's keys go to the focused window. Right must skip to
     * June, the next month with photos, and left come back.
     */
    @Test
    @Order(3)
    void arrowsStepMonthsLikeThePrevAndNextButtons() throws Exception {
	onEdt(() -> {
	    CalendarModel.getInstance().setCurrentYearMonth(2005, 2);
	    pane.monthSelected(null);
	    mainFrame.toFront();
	    mainFrame.requestFocus();
	});
	for (int i = 0; i < 50 && !mainFrame.isFocused(); i++) {
	    Thread.sleep(100);
	}
	Robot robot = new Robot();
	key(robot, KeyEvent.VK_RIGHT, "2005/6");
	key(robot, KeyEvent.VK_LEFT, "2005/3");
    }

    /**
     * Takes one memo through the editor: opened as a new all-day memo for tomorrow, saved as a
     * public memo timed at 10:30, moved to 11:30, then emptied. Publicity 2 is public, so first
     * and moved are the paths the memo must end up at.
     */
    @Test
    @Order(4)
    void memoIsWrittenRenamedAndRemoved() throws Exception {
	Calendar tomorrow = Calendar.getInstance();
	tomorrow.add(Calendar.DATE, 1);
	tomorrow.set(Calendar.HOUR_OF_DAY, 10);
	tomorrow.set(Calendar.MINUTE, 30);
	Date at1030 = tomorrow.getTime();
	tomorrow.set(Calendar.HOUR_OF_DAY, 11);
	Date at1130 = tomorrow.getTime();
	String fresh = FileUtil.getMemoFilePath(at1030, true, 0);
	String first = FileUtil.getMemoFilePath(at1030, false, 2);
	String moved = FileUtil.getMemoFilePath(at1130, false, 2);
	GDay day = CalendarModel.getInstance().getGDay(tomorrow);
	String[] closed = new String[1];
	MemoEditMonitor monitor = path -> closed[0] = path;
	MemoEditWindowController[] editor = new MemoEditWindowController[1];

	onEdt(() -> {
	    editor[0] = new MemoEditWindowController("MemoEdit");
	    editor[0].setPath(fresh);
	    editor[0].showWindow(monitor);
	    editor[0].memoTextView.setString("Dentist");
	    editor[0].hMenu.selectItemWithTitle("10");
	    editor[0].mMenu.selectItemWithTitle("30");
	    editor[0].pMenu.selectItemWithTitle("public");
	    press("Memo", "Done");
	});
	// The saved text ends with a newline after what was typed; Done must write the file, pass its
	// path to the monitor and make it the day's current entry.
	assertEquals("Dentist\n", FileUtil.getContentStr(first));
	assertEquals(first, closed[0]);
	assertEquals(first, day.getCurrentPhotoImage().getPath());

	onEdt(() -> {
	    editor[0].setPath(first);
	    editor[0].showWindow(monitor);
	    assertEquals("Dentist\n", editor[0].memoTextView.string());
	    assertEquals("public", editor[0].pMenu.titleOfSelectedItem());
	    editor[0].hMenu.selectItemWithTitle("11");
	    press("Memo", "Done");
	});
	// Changing the hour renames the memo: the old file goes to the trash under the test home, and
	// the day keeps one entry, now at the new path.
	assertTrue(new File(moved).exists());
	assertFalse(new File(first).exists());
	assertTrue(new File(Library.home(), ".Trash/" + new File(first).getName()).exists());
	assertEquals(1, day.getPhotoNo());
	assertEquals(moved, day.getCurrentPhotoImage().getPath());

	onEdt(() -> {
	    editor[0].setPath(moved);
	    editor[0].showWindow(monitor);
	    // Text of only whitespace counts as empty, so Done deletes the memo and leaves the day
	    // with no entries.
	    editor[0].memoTextView.setString("  \n");
	    press("Memo", "Done");
	});
	assertFalse(new File(moved).exists());
	assertEquals(0, day.getPhotoNo());
    }

    /**
     * OK must store every field: the path with surrounding spaces trimmed, Sunday as first day,
     * hours 8 to 20, comment zoom off with date zoom still on, and private publicity. Reopening
     * shows the stored state, and Cancel must drop the new start hour and the Monday button. The
     * end restores publicity and first day of week to what start set.
     */
    @Test
    @Order(5)
    void preferencesAreKeptOnOkAndNotOnCancel() throws Exception {
	PrefController[] prefs = new PrefController[1];
	onEdt(() -> {
	    prefs[0] = new PrefController("PrefDialog");
	    prefs[0].showWindow(null);
	    prefs[0].pathTextField.setStringValue("  /photos/library ");
	    prefs[0].sunButton.setState(NSCell.OnState);
	    prefs[0].beginDayButton.selectItemWithTitle("8");
	    prefs[0].endDayButton.selectItemWithTitle("20");
	    prefs[0].ziCommentButton.setState(NSCell.OffState);
	    prefs[0].pMenu.selectItemWithTitle("private");
	    press("Preferences", "OK");
	});
	assertEquals("/photos/library", GPref.getLibPath());
	assertEquals(Calendar.SUNDAY, GPref.getFirstDayOfWeek());
	assertEquals(8, GPref.getDayStart());
	assertEquals(20, GPref.getDayEnd());
	assertFalse(GPref.getZoomComment());
	assertTrue(GPref.getZoomDate());
	assertEquals("private", GPref.getPublicity());

	onEdt(() -> {
	    prefs[0].showWindow(null);
	    assertEquals(NSCell.OnState, prefs[0].sunButton.state());
	    prefs[0].beginDayButton.selectItemWithTitle("5");
	    prefs[0].monButton.setState(NSCell.OnState);
	    press("Preferences", "Cancel");
	});
	assertEquals(8, GPref.getDayStart());
	assertEquals(Calendar.SUNDAY, GPref.getFirstDayOfWeek());
	GPref.setPublicity("standard");
	GPref.setFirstDayOfWeek(Calendar.MONDAY);
    }

    /**
     * The Comment window edits a PhotoImage whose comment is old; Done must write the new text
     * into that same object and call the monitor given to setMonitor.
     */
    @Test
    @Order(6)
    void photoCommentIsKeptAndTheMonitorToldOnClosing() throws Exception {
	PhotoImage photo = new PhotoImage(new Date(), "/photos/p.jpg", "/photos/t.jpg", 1.0, 0, "old");
	boolean[] closed = new boolean[1];
	onEdt(() -> {
	    PhotoEditControler editor = new PhotoEditControler("PhotoEdit");
	    editor.setMonitor(() -> closed[0] = true);
	    editor.setPhotoImage(photo);
	    editor.showWindow(null);
	    assertEquals("old", editor.commentTextView.string());
	    editor.commentTextView.setString("new comment");
	    press("Comment", "Done");
	});
	assertEquals("new comment", photo.getComment());
	assertTrue(closed[0]);
    }
}
