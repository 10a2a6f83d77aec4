/*
 * Window controller for editing one photo's comment. showWindow loads the trimmed comment into the
 * text view and remembers it. When the window stops being key, it saves any changed text, closes,
 * and tells the monitor. setPhotoImage must come before showWindow, or the window is never shown,
 * and setMonitor must come before the window loses key status.
 */
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSize;

public class PhotoEditControler extends NSWindowController{

    NSTextView commentTextView; //IB
    private PhotoImage photoImage;
    private PhotoEditMonitor monitor;
    private int commentLength;
    private String initialComment;
    
    public PhotoEditControler(String nibName) {
	super(nibName);
    }

    public void setMonitor(PhotoEditMonitor _monitor) {
	monitor = _monitor;
    }

    public void setPhotoImage(PhotoImage pi) {
	photoImage = pi;
    }

    public NSSize getWindowSize() {
	final NSWindow window = this.window();
	if (window != null)
	    return window.frame().size();
	else 
	    return new NSSize();	
    }

    public void doneSelected(Object sender) {
	close();
    }

    public void editSelected(Object sender) {
	if (photoImage != null) {
	    ScriptUtil.editPhoto(photoImage.getPath());
	}
	close();
    }

    /**
     * Writes only when the trimmed text differs from the comment shown at open, and the text it
     * stores is the untrimmed view contents.
     */
    private void saveData()
    {
	if (photoImage == null) {
	    System.err.println("logicerror. pi is null");
	    return;
	}
	final String str = commentTextView.string().trim();
	if (str == null)
	    return;
	if (str.length() == 0 && commentLength == 0)
	    return;
	if (str.equals(initialComment))
	    return;
	photoImage.setCommentText(commentTextView.string());
    }


    public void showWindow(Object sender) {
	if (photoImage == null) return;
	final String comment = photoImage.getComment().trim();
	commentLength = comment.length();
	initialComment = comment;
	commentTextView.setString(comment);
	super.showWindow(sender);
    }

    /**
     * Runs each time the window loses key status, so the save always happens before the close and
     * the monitor callback.
     */
    public void windowDidResignKey(NSNotification notify) {
	saveData();
	close();
	monitor.notifyClosed();
    }



}
