/*
 * Checks GPref values that persist and fall back. Setters store through NSUserDefaults,
 * synchronize writes them to calendar.properties under the test home, and hour settings that are
 * not whole numbers read back as their defaults.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.apple.cocoa.foundation.NSUserDefaults;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import org.junit.jupiter.api.Test;

/** The preferences last across runs and fall back to their defaults. */
class GPrefTest {

    @Test
    void storedValueIsReadBackAfterSynchronizing() throws Exception {
	GPref.setDayStart("9");
	GPref.setPublicity("public");
	// The file is read only after synchronize, which writes the stored values out.
	NSUserDefaults.standardUserDefaults().synchronize();

	Properties stored = new Properties();
	try (InputStream in = new FileInputStream(new File(Library.home(), "Library/Preferences/calendar.properties"))) {
	    stored.load(in);
	}
	assertEquals("9", stored.getProperty("dayStart"));
	assertEquals(9, GPref.getDayStart());
	assertEquals("public", GPref.getPublicity());
    }

    @Test
    void nonNumericHourFallsBackToItsDefault() {
	GPref.setDayStart("6am");
	GPref.setDayEnd("late");
	assertEquals(6, GPref.getDayStart());
	assertEquals(22, GPref.getDayEnd());
	GPref.setDayEnd("21");
	assertEquals(21, GPref.getDayEnd());
    }
}
