import com.apple.cocoa.application.NSApplication;

/**
 * Starts the calendar: loads the main window's nib and runs the event loop.
 */
public class Main {
    public static void main(String[] args) {
	NSApplication.loadNibNamed("MainMenu", NSApplication.sharedApplication());
	NSApplication.sharedApplication().run();
    }
}
