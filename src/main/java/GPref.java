/*
 * Keeps the program's settings as strings in the user's NSUserDefaults store under fixed keys,
 * through static methods with no state of their own. Each setter writes one key and calls
 * synchronize, so the value is written at once. Each getter reads the key back and falls back to a
 * built-in default when it is absent. Numbers go through getIntValue, which parses the text. Flags
 * are stored as "1" or "0" and read through getBoolean on top of getIntValue.
 */
import com.apple.cocoa.foundation.NSSystem;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.util.Calendar;

/*
 * GPref
 * preferences of my software are stored here
 */

public class GPref {
	public static void setLibPath(String path) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		defaults.setObjectForKey(path, "libPath");
		defaults.synchronize();
		
	}

	public static String getLibPath() {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		String fpath = defaults.stringForKey("libPath");
		
		if (fpath != null) {
			return fpath;
		} else {
			// With no stored path, the default is a fixed folder under the current user's home
			// directory.
			return (NSSystem.currentHomeDirectory() + "/Pictures/iPhoto Library");
		}
		
	}
	
	public static int getDayStart() {
		// Falls back to hour 6 when the key is unset or its text is not an integer.
		return getIntValue("dayStart", 6);
	}

	
	/**
	 * The hour is stored as given, with no check; getDayStart parses it later, so "abc" reads back
	 * as 6 after printing the parse error.
	 */
	public static void setDayStart(String hour) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		defaults.setObjectForKey(hour, "dayStart");
		defaults.synchronize();
	}

	public static int getDayEnd() {
		// Falls back to hour 22 when unset or unparseable.
		return getIntValue("dayEnd", 22);
	}

	
	public static void setDayEnd(String hour) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		defaults.setObjectForKey(hour, "dayEnd");
		defaults.synchronize();
	}
	
	// Calendar.SUNDAY, Calendar.MONDAY
	public static int getFirstDayOfWeek() {
		// The stored value is the Calendar day constant as decimal text, written by
		// setFirstDayOfWeek; unset means Calendar.MONDAY.
		return getIntValue("firstDayOfWeek", Calendar.MONDAY);
	}
	
	public static void setFirstDayOfWeek(int day) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		defaults.setObjectForKey(Integer.toString(day), "firstDayOfWeek");
		defaults.synchronize();
	}
	

	public static boolean getCircleViewFlag(){
		// Like the other flags below, this reads as true until it has been set, because its
		// default is 1.
		return getBoolean("circleView", 1);
	}
	
	public static void setCircleViewFlag(boolean flag) {
		setBoolean("circleView", flag);
	}

	public static boolean getCircleDate(){
		return getBoolean("circleDate", 1);
	}
	
	public static void setCircleDate(boolean flag) {
		setBoolean("circleDate", flag);
	}

	public static boolean getCircleComment(){
		return getBoolean("circleComment", 1);
	}
	
	public static void setCircleComment(boolean flag) {
		setBoolean("circleComment", flag);
	}
	
 	public static boolean getZoomDate(){
		return getBoolean("zoomDate", 1);
	}
	
	public static void setZoomDate(boolean flag) {
		setBoolean("zoomDate", flag);
	}

	public static boolean getZoomComment(){
		return getBoolean("zoomComment", 1);
	}
	
	public static void setZoomComment(boolean flag) {
		setBoolean("zoomComment", flag);
	}
	

	public static boolean getScroll(){
		return getBoolean("scroll", 1);
	}
	
	public static void setScroll(boolean flag) {
		setBoolean("scroll", flag);
	}
	
	
	public static void setPublicity(String publicity) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		defaults.setObjectForKey(publicity, "publicity");
		defaults.synchronize();
	}
	
	public static String getPublicity() {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		String publicity = defaults.stringForKey("publicity");
		
		if (publicity != null) {
			return publicity;
		} else {
			// Falls back to "standard" when no publicity has been stored.
			return "standard";
		}
	}
	
	
	/**
	 * Only a parsed value of exactly 1 is true. Stored "0" or "2" reads as false, and an absent
	 * key gives defvalue.
	 */
	private static boolean getBoolean(String key, int defvalue) {
		int value = getIntValue(key, defvalue);
		if (value == 1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Writes "1" or "0" as text so that getIntValue can parse it back.
	 */
	private static void setBoolean(String key, boolean flag) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		if (flag) {
			defaults.setObjectForKey("1", key);
		} else {
			defaults.setObjectForKey("0", key);
		}
		defaults.synchronize();
	}
	
	
	
	/**
	 * For example, stored "8" returns 8. Stored "abc" prints the NumberFormatException to stderr
	 * and returns defaultValue, and an absent key returns defaultValue without parsing.
	 */
	private static int getIntValue(String key, int defaultValue) {
		NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
		String text = defaults.stringForKey(key);
		int ret = defaultValue;
		if (text != null) {
			try {
				ret = Integer.parseInt(text);
			}
			catch (Exception e) {
				System.err.println(e);
			}
		}
		return ret;
	}
}
