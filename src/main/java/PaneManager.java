/*
 * Controls the main window and keeps the view-mode buttons, title text and circle pane in step
 * with MyDataView, while moving CalendarModel backward and forward. Setup runs in awakeFromNib;
 * the first time the window becomes key, it restores the saved frame and pane width and enters the
 * month view. The circle pane's width is saved to user defaults when the pane is hidden or the
 * window closes, and it is read back when the pane is shown. A repeating run-loop timer reloads
 * the album database and redraws whenever the album file's modification time is later than the
 * last one seen.
 */
import com.apple.cocoa.application.NSAlertPanel;
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.application.NSSplitView;
import com.apple.cocoa.application.NSTextField;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.application.NSWindow;
import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSNotification;
import com.apple.cocoa.foundation.NSObject;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSTimer;
import com.apple.cocoa.foundation.NSUserDefaults;

import java.io.File;
import java.net.URL;
import java.util.StringTokenizer;

public class PaneManager extends NSObject{
	public NSWindow mainWindow;
    public NSSplitView mainSplitView;
    public CircleDataView circlePane;
    public NSView dataPane;
	public MyDataView dataView;
	private  NSButton yearButton;
	private  NSButton monthButton;
	private  NSButton weekButton;
	private  NSButton dayButton;
    public NSTextField titleField;
    public MyPopUpButton ymButton;
	
	private PrefController controller;
	
	/**
	 * Static, so the first-activation setup runs once per process rather than once per instance.
	 */
	private static boolean startUpFlag=true;
	
    private NSTimer checkTimer;
    private long timeOfData; //last modified time of album db file
	
	public void awakeFromNib(){
        AlbumDB.getInstance().update(null);

        // Must come before setUpMenu, which makes this object the target of every menu item.
        ymButton.setPaneManager(this);
        ymButton.setUpMenu();
		
        mainWindow.setFrameAutosaveName("SmartCalendar-G");
				
		// Required before the first setViewMode call, which toggles the circle pane through this
		// object.
		dataView.setPaneManager(this);
        
        titleField.setFont(NSFont.boldSystemFontOfSize(20.0f));
        
        mainSplitView.setDelegate(this);
        // Zero makes the first timer tick reload, since any real modification time is larger.
        timeOfData=0;
        // re-check the album file every ten minutes
        checkTimer = new NSTimer(600.0,this,
                new NSSelector("update",new Class[]{getClass()}),null,true);
        NSRunLoop.currentRunLoop().addTimerForMode(checkTimer,NSRunLoop.DefaultRunLoopMode);
	}
	
	public void windowDidBecomeKey(NSNotification notify){
        // The animation restarts on every activation; the rest runs only on the first.
        circlePane.startAnimation();
		if(!startUpFlag){
			return;
		}
		// The frame is restored before the pane widths, so the data pane's width is computed from
		// the split view's restored size.
		mainWindow.setFrameUsingName("SmartCalendar-G");
        restoreCirclePaneWidth();
		dataView.setViewMode(MyDataView.MONTH_VIEW);
		setYearMonthText();
		// Gives PhotoChanger the view it redraws after changing a photo.
		PhotoChanger.getInstance().setDataView(dataView);
		startUpFlag=false;	
	}
	
	public void windowDidResignKey(NSNotification notify){
        // With the scroll preference on, the circle pane keeps animating while the window is in
        // the background.
        if(!GPref.getScroll()){
            circlePane.stopAnimation();
        }
    }

    private void restoreCirclePaneWidth(){
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        float swidth=defaults.floatForKey("circlePaneWidth");
        // floatForKey returns zero when no width was saved, so 200 acts as the default.
        if(swidth == 0){
            swidth=200;
        }

        float totalWidth = mainSplitView.frame().size().width();
        // The data pane takes what remains; for example, a 900-wide split view with a 200-wide
        // pane and a 9-point divider gives 691.
        float resultWidth = totalWidth - swidth - mainSplitView.dividerThickness();

        NSSize orgsize=circlePane.frame().size();
        circlePane.setFrameSize(new NSSize(swidth,orgsize.height()));
        orgsize = dataPane.frame().size();
        dataPane.setFrameSize(new NSSize(resultWidth,orgsize.height()));

    }

    private void saveCirclePaneWidth(){
        NSUserDefaults defaults = NSUserDefaults.standardUserDefaults();
        float swidth = circlePane.frame().size().width();
        defaults.setFloatForKey(swidth,"circlePaneWidth");
        // Writes the defaults out now instead of waiting for a later synchronisation.
        defaults.synchronize();

    }

    public void windowWillClose(NSNotification aNotification){
        saveCirclePaneWidth();
    }
	
    private void setYearMonthText(){
        int year = CalendarModel.getInstance().getCurrentYear();
        int month = CalendarModel.getInstance().getCurrentMonth();
        int day = CalendarModel.getInstance().getCurrentDayNo();
        String str=null;

        // The model's month is zero-based, so index 2 shows as 3; the day view adds the day number
        // and weekday text, and the week view shows only the year.
        switch(dataView.getViewMode()){
            case MyDataView.MONTH_VIEW:
                str=Integer.toString(year)+"/"+Integer.toString(month+1);
                break;
            case MyDataView.YEAR_VIEW:
                str=Integer.toString(year);
                break;
            case MyDataView.DAY_VIEW:
                str=Integer.toString(year)+"/"+Integer.toString(month+1)+"/"+Integer.toString(day)+"("+CalendarModel.getWeekDayStr(year,month,day)+")";
                break;
            case MyDataView.WEEK_VIEW:
                str=Integer.toString(year);
                break;
        }
        titleField.setStringValue(str);
    }
	
	/**
	 * Steps the model by one unit of the current view, reloads the drawer before redrawing so the
	 * new period appears, then refreshes the title.
	 */
	public void prev(Object sender){
        switch(dataView.getViewMode()){
            case MyDataView.MONTH_VIEW:
                CalendarModel.getInstance().prevMonth();
                break;
            case MyDataView.YEAR_VIEW:
                CalendarModel.getInstance().prevYear();
                break;
            case MyDataView.DAY_VIEW:
                CalendarModel.getInstance().prevDay();
                break;
            case MyDataView.WEEK_VIEW:
                CalendarModel.getInstance().prevWeek();
                break;
        }
		dataView.setData();
		dataView.redraw(null);
		setYearMonthText();
	}
	
	/**
	 * Mirrors prev, stepping forward instead.
	 */
	public void next(Object sender){
        switch(dataView.getViewMode()){
            case MyDataView.MONTH_VIEW:
                CalendarModel.getInstance().nextMonth();
                break;
            case MyDataView.YEAR_VIEW:
                CalendarModel.getInstance().nextYear();
                break;
            case MyDataView.DAY_VIEW:
                CalendarModel.getInstance().nextDay();
                break;
            case MyDataView.WEEK_VIEW:
                CalendarModel.getInstance().nextWeek();
                break;
        }
		dataView.setData();
		dataView.redraw(null);
		setYearMonthText();		
	}
	
	
	/**
	 * Each of the four mode actions leaves only its own button on, switches the view (which
	 * reloads its data), redraws and updates the title.
	 */
	public void yearSelected(Object sender){
		yearButton.setState(NSCell.OnState);
		monthButton.setState(NSCell.OffState);
        weekButton.setState(NSCell.OffState);
        dayButton.setState(NSCell.OffState);
        
		dataView.setViewMode(MyDataView.YEAR_VIEW);
		
		dataView.redraw(null);
		
		setYearMonthText();
	}
	
	public void monthSelected(Object sender){
		yearButton.setState(NSCell.OffState);
		monthButton.setState(NSCell.OnState);
        weekButton.setState(NSCell.OffState);
        dayButton.setState(NSCell.OffState);
        
		dataView.setViewMode(MyDataView.MONTH_VIEW);
		
		dataView.redraw(null);

		setYearMonthText();
	}

    public void daySelected(Object sender){
		yearButton.setState(NSCell.OffState);
		monthButton.setState(NSCell.OffState);
        weekButton.setState(NSCell.OffState);
		dayButton.setState(NSCell.OnState);

		dataView.setViewMode(MyDataView.DAY_VIEW);

		dataView.redraw(null);

        setYearMonthText();
	}

    public void weekSelected(Object sender){
		yearButton.setState(NSCell.OffState);
		monthButton.setState(NSCell.OffState);
        weekButton.setState(NSCell.OnState);
		dayButton.setState(NSCell.OffState);

		dataView.setViewMode(MyDataView.WEEK_VIEW);

		dataView.redraw(null);

        setYearMonthText();
	}

	public void ySelected(Object sender){
		
		// Relies on the year-only titles built by MyPopUpButton and jumps to month index 0 of that
		// year; a non-numeric title throws NumberFormatException.
		String title=((NSMenuItem)sender).title();
		
		CalendarModel.getInstance().setCurrentYearMonth(Integer.parseInt(title),0);
		yearSelected(null);
		
	}
	
	public void ymSelected(Object sender){
		// Parses a "year/month" title with a one-based month, so "/3" sets month index 2, then
		// shows the month view.
		String title=((NSMenuItem)sender).title();
		StringTokenizer st = new StringTokenizer(title,"/");
		
		CalendarModel.getInstance().setCurrentYearMonth(
				Integer.parseInt(st.nextToken()),
				Integer.parseInt(st.nextToken())-1);
		monthSelected(null);
	}
	
	/**
	 * Each branch acts only when the pane's state actually changes, so repeated calls do nothing
	 * extra; the split view is re-laid out in every case.
	 */
	public void toggleCirclePane(boolean flag){
		if(flag && circlePane.superview()==null){
			// The data pane is removed and added back after the circle pane so that the circle
			// pane becomes the split view's first subview.
			dataPane.removeFromSuperviewWithoutNeedingDisplay();
			mainSplitView.addSubview(circlePane);
			mainSplitView.addSubview(dataPane);
            restoreCirclePaneWidth();
			circlePane.startAnimation();
		}else if(!flag && circlePane.superview() != null){
            // The width is saved before removal, while the pane still has its laid-out size.
            saveCirclePaneWidth();
			circlePane.removeFromSuperviewWithoutNeedingDisplay();
			circlePane.stopAnimation();
		}
		mainSplitView.adjustSubviews();
	}
	
	/**
	 * Keeps the divider at least 30 points in; a drag to 12 is held at 30.
	 */
	public float splitViewConstrainSplitPosition(NSSplitView sender,float ppos,int offset){
		return Math.max(ppos,30.0f);
	}
	
	public void openPref(Object sender){
		if(controller==null){
			controller = new PrefController("PrefDialog");
		}
		controller.showWindow(this);
	}
	
	
	/**
	 * The sheet's answer arrives in sheetDidEnd, and only the default button opens the help page.
	 */
	public void showHelp(Object sender){
        NSAlertPanel.beginAlertSheet(
                    "Open Web page for SmartCalendar-X", "OK", "Cancel", null, mainWindow, this,
                    new NSSelector("sheetDidEnd",new Class[]{NSWindow.class, Integer.TYPE,Object.class}),
                    null, null, "");
    }

    /**
     * Any failure while building or opening the address is printed and otherwise ignored.
     */
    public void sheetDidEnd(final NSWindow sheet,int returnCode,Object contextInfo){

        if(returnCode==NSAlertPanel.AlertDefaultReturn){
            try{
                URL url = new URL("http://calendar-site.example/contents/scalendar/scalendar.html");
                NSWorkspace.sharedWorkspace().openURL(url);
            }catch(Exception e){
                System.err.println(e);
            }
        }

    }
    /**
     * Called by MyDataView when a memo editor opens.
     */
    public void stopCircleAnimation(){
        circlePane.stopAnimation();
    }
    public void startCircleAnimation(){
        circlePane.startAnimation();
    }
    /**
     * Timer action: with no album file it does nothing; otherwise it reloads only when the file is
     * newer than timeOfData, then records that file's time.
     */
    public void update(Object sender){
        File fp=FileUtil.getAlbumFp();
        if(fp == null){
            return;
        }
        if(fp.lastModified() > timeOfData){
            AlbumDB.getInstance().update(null);
            dataView.setData();
            dataView.redraw(null);
            timeOfData = fp.lastModified();
        }
    }
}
