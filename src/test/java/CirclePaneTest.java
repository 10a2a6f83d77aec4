import static org.junit.jupiter.api.Assertions.assertFalse;

import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import java.io.File;
import java.time.LocalDate;
import java.util.Date;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The circle pane's picks, built on the event thread as the pane's timer builds them. */
class CirclePaneTest {

    @Test
    void passesOverAMemoThatThePublicityPreferenceHides() throws Exception {
	Library.clearMemos();
	LocalDate today = LocalDate.now();
	File lib = Library.write("circle-lib", new Object[][] {{today.withDayOfMonth(1).atTime(9, 0), "Photo", 1.0, 0}});
	GPref.setLibPath(lib.getPath());
	GPref.setPublicity("standard");
	Date day = Library.date(today.withDayOfMonth(1).atStartOfDay());
	FileUtil.saveMemo(FileUtil.getMemoFilePath(day, true, PhotoImage.PRIVATE), "Secret");
	AlbumDB.getInstance().update(null);

	SwingUtilities.invokeAndWait(() -> {
	    MonthDrawer.getInstance().setData();
	    PhotoChanger.getInstance().setDataDrawer(MonthDrawer.getInstance());
	    CirclePhotoDrawer circle = CirclePhotoDrawer.getInstance();
	    for (int i = 0; i < 6; i++) {
		circle.getImg(new NSRect(0, 0, 100, 300));
		assertFalse(circle.getDataAt(new NSPoint(0, 0)).getPhotoImage().isText(), "pick " + i);
	    }
	    // The memo is picked under "private", then hidden while it is in the pane; a wider pane
	    // rebuilds the views in it.
	    GPref.setPublicity("private");
	    circle.getImg(new NSRect(0, 0, 100, 300));
	    circle.getImg(new NSRect(0, 0, 100, 300));
	    GPref.setPublicity("standard");
	    circle.getImg(new NSRect(0, 0, 150, 300));
	});
    }
}
