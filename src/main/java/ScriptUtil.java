/*
 * Builds AppleScript source that finds the iPhoto photo whose image path matches, then runs it
 * through NSAppleScript. setComment and getComment set or read that photo's comment. editPhoto
 * moves to organize view, selects the photo, switches to edit view and brings iPhoto to the front.
 * Every value inserted into a string literal goes through quote first.
 */
import com.apple.cocoa.foundation.NSAppleEventDescriptor;
import com.apple.cocoa.foundation.NSAppleScript;
import com.apple.cocoa.foundation.NSMutableDictionary;

public class ScriptUtil {

    // escapes a value for use inside an AppleScript string literal
    private static String quote(String value) {
	if (value == null) {
	    return null;
	}
	// Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
	// doubled again: C:\x becomes C:\\x and say "hi" becomes say \"hi\".
	return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void setComment(String path, String comment) {
	StringBuffer buf = new StringBuffer();
	buf.append("tell application \"iPhoto\" \n");
	buf.append("set the the_photo to select (photos whose image path is ");
	buf.append("\"" + quote(path) + "\")\n");
	buf.append("set comment of the_photo to ");
	buf.append("\"" + quote(comment) + "\"\n");
	buf.append("end tell");

	NSAppleScript scpt = new NSAppleScript(buf.toString());
	
	NSMutableDictionary err = new NSMutableDictionary();
	// execute fills err with error details when the script fails; the result is not used.
	scpt.execute(err);
    }
    
    public static void editPhoto(String path) {
	StringBuffer buf = new StringBuffer();
	buf.append("tell application \"iPhoto\" \n");
	buf.append("if the view is not organize then set view to organize\n");
	buf.append("select (photos whose image path is ");
	buf.append("\"" + quote(path) + "\")\n"); 
	// The photo is selected in organize view before edit view is entered.
	buf.append("if the view is not edit then set view to edit\n");
	buf.append("activate\n");
	buf.append("end tell");

	NSAppleScript scpt = new NSAppleScript(buf.toString());

        NSMutableDictionary err = new NSMutableDictionary();
        scpt.execute(err);
    }

    public static void getComment(String path) {
	StringBuffer buf = new StringBuffer();
	buf.append("tell application \"iPhoto\" \n");
	buf.append("set the the_photo to select (photos whose image path is ");
	buf.append("\"" + quote(path) + "\")\n");
	buf.append("return comment of the_photo\n");
	buf.append("end tell");

	NSAppleScript scpt = new NSAppleScript(buf.toString());
	
	NSMutableDictionary err = new NSMutableDictionary();
	// The result is null when the script fails; otherwise its stringValue is the comment. Both are
	// printed to standard output and nothing is returned.
	NSAppleEventDescriptor result = scpt.execute(err);
	System.out.println(result);
	if (result != null) {
	    System.out.println("comment = " + result.stringValue());
	}
    }
}
