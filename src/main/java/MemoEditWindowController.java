/*
 * Edits one memo file in a window. When the window becomes key, it fills the text view, date
 * field, hour and minute menus and publicity menu from the file at path. When it loses key, it
 * saves, closes and notifies the monitor. setPath must come first, and showWindow must receive a
 * MemoEditMonitor before the window loses key. The file name is built from date, all-day flag and
 * publicity, so saving can rename the memo; AlbumDB is updated to match and the old file is
 * trashed.
 */
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSTextView;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSNotification;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MemoEditWindowController extends NSWindowController {
	public NSTextField dayTextField;
	public NSPopUpButton hMenu;
	public NSPopUpButton mMenu;
	public NSPopUpButton pMenu;
	public NSTextView memoTextView;
	private String path;	
	private MemoEditMonitor monitor;

	public final static String PrivateStr = "private";
	public final static String StandardStr = "standard";
	public final static String PublicStr = "public";

	
    public MemoEditWindowController (String nibName) {
        super(nibName);
    }
	
	public void done(Object sender) {
		close();
	}
	
	
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public void showWindow(Object sender) {
		// The sender must implement MemoEditMonitor, or this cast throws a ClassCastException.
		monitor = (MemoEditMonitor)sender;
		super.showWindow(sender);
	}

	public void windowDidBecomeKey(NSNotification notify){
		// Without a path the fields keep whatever they showed before.
		if (path == null) {
			return;
		}
		
		String memo = FileUtil.getContentStr(path);
		
		memoTextView.setString(memo);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		dayTextField.setStringValue(formatter.format(FileUtil.estimateMemoDateTime(path)));			
		// An all-day memo shows hour "All" and minute "0". Otherwise hour and minute come from the
		// date estimated from the path.
		if (FileUtil.isAllMemoPath(path) ) { // "All"
			hMenu.selectItemWithTitle("All");
			mMenu.selectItemWithTitle("0");				
		} else {
		    Calendar cal = Calendar.getInstance();
			cal.setTime(FileUtil.estimateMemoDateTime(path));
			hMenu.selectItemWithTitle(Integer.toString(cal.get(Calendar.HOUR_OF_DAY)));
			mMenu.selectItemWithTitle(Integer.toString(cal.get(Calendar.MINUTE)));				
		}
		
		// 0: standard, 1: private, 2: public
		int publicity = FileUtil.getMemoPublicity(path);
		// A publicity value other than the three constants leaves the menu selection unchanged.
		switch(publicity) {
		case PhotoImage.NORMAL:
			pMenu.selectItemWithTitle(StandardStr);
			break;
		case PhotoImage.PRIVATE:
			pMenu.selectItemWithTitle(PrivateStr);
			break;
		case PhotoImage.PUBLIC:
			pMenu.selectItemWithTitle(PublicStr);
			break;			
		}
	}

	

	
	public void windowDidResignKey(NSNotification notify){
		System.out.println("memoControlLostKey");
		// Saving happens before notifying, so the monitor gets the memo's final path.
		saveData();
		close();	
		// Passes the field path, which saveData moves to the new name when the memo is renamed.
		monitor.notifyMemoClosed(path);
	}
	
	private void saveData() {
	    String text = memoTextView.string().trim();
		if (text == null) {
			return;
		}
		
		// Text that is empty or only whitespace removes the memo from AlbumDB and returns without
		// writing or trashing any file.
		if (text.length() == 0) {
			AlbumDB.getInstance().removeTextPhotoImage(path);
			return;
		}			
				
		String htitle = hMenu.selectedItem().title();
	    String mtitle = mMenu.selectedItem().title();		
	    
	    boolean allflag = false;
	    
		// Hour "All" marks an all-day memo; its time of day is then left as estimated from the old
		// path.
		if (htitle.equals("All")) { // this is all day type
			allflag = true;
		} 		
		
		Date dt =  FileUtil.estimateMemoDateTime(path);
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(dt);
		
		if (allflag == false) {
			// The hour and minute menu titles must be integers, or parseInt throws.
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(htitle)); 
			cal.set(Calendar.MINUTE, Integer.parseInt(mtitle));  
		}	
		
		// Publicity
		int publicity = PhotoImage.NORMAL;
		// Any title other than private or public, including standard, keeps NORMAL.
		String ptitle = pMenu.selectedItem().title();
		
		if (ptitle.equals(PrivateStr)) {
			publicity = PhotoImage.PRIVATE;
		} else if (ptitle.equals(PublicStr)) {
			publicity = PhotoImage.PUBLIC;					
		}
		
		String oldpath = path;
		// The file name comes from date, all-day flag and publicity, so changing any of them
		// renames the memo, and the field follows the new name.
		path = FileUtil.getMemoFilePath(cal.getTime(), allflag, publicity);
		File ofp = new File(oldpath);
		

		// When the name changes and a file already has the new name, getNCMemoFilePath supplies
		// another path for the same date, flag and publicity.
		if (oldpath.equals(path) == false) {
			File nfp = new File(path);
			if (nfp.exists()) { // new file is exists
				// should get new file name
				path = FileUtil.getNCMemoFilePath(cal.getTime(), allflag, publicity);
			}
		}
	
		// If the old file exists, its AlbumDB entry is moved to the new path; otherwise the memo
		// is added as new.
		if (ofp.exists()) { // text file check
			AlbumDB.getInstance().changeTextPhotoImagePath(oldpath, path);
		} else {
			AlbumDB.getInstance().addTextPhotoImage(path);					
		}

	    // The untrimmed text is written, so leading and trailing whitespace is kept.
	    FileUtil.saveMemo(path, memoTextView.string());  // memo string is stored
	    
		// The old file is trashed only after the new one is written, and only when the name
		// actually changed.
		if (oldpath.equals(path) == false && ofp.exists())  { // old file is moved to Trash
			FileUtil.trashFile(oldpath);				
		}		
	}
	

}
