/*
 * Draws the calendar area through whichever drawer the current view mode selects, and turns mouse
 * actions into navigation or editing. setViewMode picks one of four drawer singletons, reloads its
 * data and passes it to PhotoChanger; drawRect and the mouse handlers then use that same drawer.
 * Hovering over a photo keeps an enlarged PhotoView drawn on top until the pointer leaves the
 * photo or the photo editor closes. Clicks open memo or photo editor windows, each created once
 * and reused, and the editors' close callbacks reload data, redraw and restart the circle pane
 * animation.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSTimer;

import java.util.Calendar;

public class MyDataView extends NSView implements PhotoEditMonitor,MemoEditMonitor{
	public static final int MONTH_VIEW=0;
	public static final int YEAR_VIEW=1;
	public static final int DAY_VIEW=2;
	public static final int WEEK_VIEW=3;

	private static final float GAP=10.0f;
	
	NSTimer animTimer;

	private PaneManager paneManager;
	
	private DataDrawer dataDrawer;
	/**
	 * Holds one of the four *_VIEW constants; PaneManager reads it back to choose the title format
	 * and the step size.
	 */
	private int viewMode;
	
	/**
	 * Non-null only while a hover zoom is showing; its image is released before the reference is
	 * replaced or dropped.
	 */
	private PhotoView zoomedPhotoView;
	
	/**
	 * Photo under the pointer at the last mouse move, so the zoom is rebuilt only when the pointer
	 * crosses onto a different photo.
	 */
	private ImageRect prevPi;
	
	private  PhotoEditControler photoEditControler;
	private  MemoEditWindowController memoEditController;
		
	MyDataView(NSRect frameRect){
		super(frameRect);
	}
	
	public void setPaneManager(PaneManager _paneManager){
		paneManager = _paneManager;
	}
	
	public void redraw(Object sender){
		display();
	}
	
	public void setData() { 
		dataDrawer.setData();
	}
	
	/**
	 * paneManager must already be set, since each known mode toggles the circle pane through it;
	 * month and year views follow the circle preference, while day and week views always hide the
	 * pane.
	 */
	public void setViewMode(int _viewMode){
		viewMode=_viewMode;
		
		if(viewMode == MONTH_VIEW){
			dataDrawer = MonthDrawer.getInstance();
            if(GPref.getCircleViewFlag()){
                paneManager.toggleCirclePane(true);
            }else{
                paneManager.toggleCirclePane(false);
            }
		}else if(viewMode == YEAR_VIEW){
			dataDrawer = YearDrawer.getInstance();
            if(GPref.getCircleViewFlag()){
                paneManager.toggleCirclePane(true);
            }else{
                paneManager.toggleCirclePane(false);
            }
		}else if(viewMode == DAY_VIEW){
			dataDrawer = DayDrawer.getInstance();
            paneManager.toggleCirclePane(false);
		}else if(viewMode == WEEK_VIEW){
			dataDrawer = WeekDrawer.getInstance();
			paneManager.toggleCirclePane(false);
		}
		// Reloads after the switch so the newly chosen drawer holds data for the model's current
		// position.
		dataDrawer.setData();
		
		PhotoChanger.getInstance().setDataDrawer(dataDrawer);
	}
	public int getViewMode(){
		return viewMode;
	}
	
	public void drawRect(NSRect aRect){
		// The background covers only the requested rectangle, while the drawer lays out against
		// the full bounds.
		drawBackGround(aRect);
		NSRect vRect = bounds();
				
		if(dataDrawer!=null){
			dataDrawer.drawData(vRect);
		}
		
		// Drawn last so the enlarged photo sits over the calendar.
		if(zoomedPhotoView != null){
			// 70% of the view's shorter side, e.g. 800x600 gives 420.
			float zoomSize = (float)(Math.min(vRect.width(),vRect.height())*0.7);
			zoomedPhotoView.draw(vRect,zoomSize,true,true);
		}
	}
	
	private void drawBackGround(NSRect aRect){
		NSColor.whiteColor().set();
		NSBezierPath path;
		path = NSBezierPath.bezierPathWithRect(aRect);
		path.fill();

	}
	
	/**
	 * Assumes setViewMode has already run, because the drawer is used here without a null check;
	 * the exact class of the hit object picks the action, so subclasses of these types match no
	 * branch.
	 */
	public void mouseDown(NSEvent theEvent){
		Object obj=dataDrawer.getDataAt(convertPointFromView(theEvent.locationInWindow(),null));

		if(obj==null){
			return;
		}
		
		if(obj.getClass()==GDay.class){
			GDay gday = (GDay)obj;
			// A future day with nothing on it gets a new memo path, and a future day whose photo
			// count and text count are both one opens that memo; any other day becomes the current
			// day and switches to the day view.
			if(gday.getPhotoNo()==0 && gday.isFuture()){
				openMemoEditor(FileUtil.getMemoFilePath(gday.getCalendar().getTime(),true,PhotoImage.NORMAL));
			}else if(gday.getPhotoNo()==1 && gday.getNoOfText() ==1 &&
					gday.isFuture() ){
				openMemoEditor(gday.getCurrentPhotoImage().getPath());	
			}else{
				CalendarModel.getInstance().setCurrentDay(gday);
				paneManager.daySelected(null);
			}
		}else if(obj.getClass()==YearMonth.class){
			YearMonth ym = (YearMonth)obj;
			CalendarModel.getInstance().setCurrentYearMonth(ym.year,ym.month);
			paneManager.monthSelected(null);
			
		}else if(obj.getClass()==ImageRect.class){
			ImageRect ir = (ImageRect)obj;
			if(ir.getPhotoImage().isText()){
				openMemoEditor(ir.getPhotoImage().getPath());
			}else{
				// Created on first use and kept; registering this view as monitor lets the
				// editor's closing reach notifyClosed.
				if(photoEditControler ==null){
					photoEditControler = new PhotoEditControler("PhotoEdit");
					photoEditControler.setMonitor(this);
				}
				// Places the editor window at the zoomed photo's position shifted by the main
				// window's origin on screen.
				if(zoomedPhotoView != null){
					NSPoint zpos = zoomedPhotoView.getPos();
					NSPoint wpos=window().frame().origin();
					photoEditControler.window().setFrameOrigin(new NSPoint(
							zpos.x()+wpos.x(),zpos.y()+wpos.y()));
				}
				photoEditControler.setPhotoImage(ir.getPhotoImage());
				photoEditControler.showWindow(this);
			}
		}else if(obj.getClass()==MyTextButton.class){
			MyTextButton mtb = (MyTextButton)obj;
			// Sets the clicked button's hour on the current day's calendar, then builds the memo
			// path from that time.
			Calendar cal = CalendarModel.getInstance().getCurrentDay().getCalendar();
			cal.set(Calendar.HOUR_OF_DAY,mtb.getHr());
			openMemoEditor(FileUtil.getMemoFilePath(cal.getTime(),false,PhotoImage.NORMAL));
		}
	}
	
	/**
	 * The circle animation stopped here is restarted in notifyMemoClosed.
	 */
	private void openMemoEditor(String path){
		
		if(memoEditController == null){
			memoEditController = new MemoEditWindowController("MemoEdit");
		}
		memoEditController.setPath(path);
		memoEditController.showWindow(this);
		paneManager.stopCircleAnimation();
	}
	public void mouseMoved(NSEvent theEvent){
		NSPoint ppos = convertPointFromView(theEvent.locationInWindow(),null);
		ImageRect pi=dataDrawer.getPhotoAt(ppos);
		// Nothing happens while the pointer stays over the same photo or stays over no photo.
		if(pi != prevPi){
			if(pi != null){
				if(zoomedPhotoView != null){
					zoomedPhotoView.releaseImage();
				}
				zoomedPhotoView=new PhotoView(pi.getPhotoImage());
				zoomedPhotoView.setRectOrigin(pi.getRectOrigin());
				zoomedPhotoView.setDayFlag(GPref.getZoomDate());
				zoomedPhotoView.setCommentFlag(GPref.getZoomComment());
			}else{
				// Reached only when the pointer leaves a photo, so a zoom was created when that
				// photo was entered.
				zoomedPhotoView.releaseImage();
				zoomedPhotoView = null;

			}
			redraw(null);
		}
		prevPi=pi;
		
	}
	/**
	 * Lets the click that activates the window also act on the calendar.
	 */
	public boolean acceptsFirstMouse(NSEvent theEvent){
		return true;
	}
	
	public boolean acceptsFirstResponder(){
		return true;
	}
	
	public boolean becomeFirstResponder(){
		return true;
	}
	
	public void notifyClosed(){
		System.out.println("gota");
		if(zoomedPhotoView != null){
			zoomedPhotoView.releaseImage();
			zoomedPhotoView = null;
			redraw(null);
			prevPi=null;
		}
			
	}
	/**
	 * The memo file may have changed, so the drawer reloads before the redraw.
	 */
	public void notifyMemoClosed(String path){
		dataDrawer.setData();
		redraw(null);
		paneManager.startCircleAnimation();
	}

}
