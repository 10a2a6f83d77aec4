/*
 * Backs the preferences window, moving each setting between its control and GPref.
 * windowDidBecomeKey copies the stored values into the controls every time the window becomes key.
 * OK calls saveData to write them back and then closes; Cancel only closes. pathSelected shows a
 * folder chooser as a sheet on mainWindow, and openPanelDidEnd puts the chosen path into the text
 * field. Nothing reaches GPref until OK is pressed.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSOpenPanel;
import com.apple.cocoa.application.NSPanel;
import com.apple.cocoa.application.NSPopUpButton;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWindowController;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSystem;

import java.util.Calendar;

public class PrefController extends NSWindowController {

    /**
     * These public fields are connected to controls in the nib named in the constructor, and each
     * one corresponds to one GPref setting.
     */
    public NSTextField pathTextField;
    /**
     * The window that the folder chooser sheet is attached to.
     */
    public NSWindow mainWindow;
    public NSButtonCell monButton;
    public NSButtonCell sunButton;
    public NSPopUpButton beginDayButton;
    public NSPopUpButton endDayButton;
    public NSButton ssDateButton;
    public NSButton ssCommentButton;
    public NSButton ziDateButton;
    public NSButton ziCommentButton;
    public NSButton scrollButton;
    public NSPopUpButton pMenu;

    public PrefController(String nibName) {
	super(nibName);
    }

    /**
     * Discards edits: the controls are reloaded from GPref the next time the window becomes key.
     */
    public void cancelSelected(Object sender) {
	close();
    }

    public void okSelected(Object sender) {
	// Saves before closing, so the values are already in GPref when the window goes away.
	saveData();
	close();
    }

    public void pathSelected(Object sender) {
	NSOpenPanel panel = NSOpenPanel.openPanel();
	// Only a single folder can be chosen, not files.
	panel.setCanChooseDirectories(true);
	panel.setCanChooseFiles(false);
	panel.setAllowsMultipleSelection(false);
	panel.setPrompt(NSBundle.mainBundle().localizedStringForKey("select_attachment", "Select iPhoto Library", null));

	// The parameter types must match openPanelDidEnd for the sheet callback to be found.
	NSSelector selector = new NSSelector("openPanelDidEnd", new Class[] { NSOpenPanel.class, int.class, Object.class });

	// Runs as a sheet on mainWindow, starting in the user's home directory with no file types;
	// this object receives the openPanelDidEnd callback with null context.
	panel.beginSheetForDirectory(NSSystem.currentHomeDirectory(),
				     "",
				     null,
				     mainWindow,
				     this,
				     selector,
				     null);
    }

    public void openPanelDidEnd(NSOpenPanel panel, int returnCode, Object contextInfo) {
	// Only OK updates the field; the path is not stored until okSelected runs saveData.
	if (returnCode == NSPanel.OKButton) {
	    if (panel.filenames() == null) {
		return;
	    }
	    // Multiple selection is off, so the first filename is the only one.
	    String filepath = (String)panel.filenames().objectAtIndex(0);
	    if (filepath == null) {
		return;
	    }
	    
	    pathTextField.setStringValue(filepath);
	}

    }
    
    private void saveData() {

	// Trimming drops any spaces typed around the path.
	GPref.setLibPath(pathTextField.stringValue().trim());

	// Week-start values are java.util.Calendar's. If neither button is on, the stored value is kept.
	if (monButton.state() ==  NSCell.OnState) {
	    GPref.setFirstDayOfWeek(Calendar.MONDAY);
	} else if (sunButton.state() == NSCell.OnState) {
	    GPref.setFirstDayOfWeek(Calendar.SUNDAY);
	}

	// Hours are stored from item titles and reselected with Integer.toString of the stored number,
	// so an item titled "9" round-trips as 9.
	GPref.setDayStart(beginDayButton.titleOfSelectedItem());

	GPref.setDayEnd(endDayButton.titleOfSelectedItem());

	GPref.setCircleDate(ssDateButton.state() == NSCell.OnState);

	GPref.setCircleComment(ssCommentButton.state() == NSCell.OnState);

	GPref.setZoomDate(ziDateButton.state() == NSCell.OnState);

	GPref.setZoomComment(ziCommentButton.state() == NSCell.OnState);

	GPref.setScroll(scrollButton.state() == NSCell.OnState);

	// Stored by title and restored by selectItemWithTitle, so the menu titles themselves are the
	// saved values.
	GPref.setPublicity(pMenu.titleOfSelectedItem());

    }

    /**
     * Runs each time the window becomes key, so it also overwrites any unsaved edits.
     */
    public void windowDidBecomeKey(NSNotification aNotification) {

	pathTextField.setStringValue(GPref.getLibPath());

	int fow = GPref.getFirstDayOfWeek();
	// Any stored value other than Monday or Sunday leaves both radio buttons unchanged.
	if (fow == Calendar.MONDAY) {
	    monButton.setState(NSCell.OnState);
	    sunButton.setState(NSCell.OffState);
	} else if (fow == Calendar.SUNDAY) {
	    monButton.setState(NSCell.OffState);
	    sunButton.setState(NSCell.OnState);
	}

	beginDayButton.selectItemWithTitle(Integer.toString(GPref.getDayStart()));
	endDayButton.selectItemWithTitle(Integer.toString(GPref.getDayEnd()));

	if (GPref.getCircleDate()) {
	    ssDateButton.setState(NSCell.OnState);
	} else {
	    ssDateButton.setState(NSCell.OffState);
	}

	if (GPref.getCircleComment()) {
	    ssCommentButton.setState(NSCell.OnState);
	} else {
	    ssCommentButton.setState(NSCell.OffState);
	}

	if (GPref.getZoomDate()) {
	    ziDateButton.setState(NSCell.OnState);
	} else {
	    ziDateButton.setState(NSCell.OffState);
	}

	if (GPref.getZoomComment()) {
	    ziCommentButton.setState(NSCell.OnState);
	} else {
	    ziCommentButton.setState(NSCell.OffState);
	}

	if (GPref.getScroll()) {
	    scrollButton.setState(NSCell.OnState);
	} else {
	    scrollButton.setState(NSCell.OffState);
	}


	pMenu.selectItemWithTitle(GPref.getPublicity());

    }
}
