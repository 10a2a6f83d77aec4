/*
 * Scrolls a tall image from CirclePhotoDrawer upward on a timer and opens an editor when the user
 * clicks an entry. startAnimation schedules a repeating 0.05 s timer that calls redraw; each tick
 * raises startY by one point and redisplays. Once startY rises above 0, a new image is fetched,
 * which pushes startY negative again. Opening either editor stops the timer, and the monitor
 * callbacks restart it when the editor closes.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSView;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSRunLoop;
import com.apple.cocoa.foundation.NSSelector;
import com.apple.cocoa.foundation.NSSize;
import com.apple.cocoa.foundation.NSTimer;

public class CircleDataView extends NSView implements PhotoEditMonitor, MemoEditMonitor {

    NSTimer animTimer;
    /**
     * Points scrolled per timer tick. Example: when a new entry is 200 points tall, startY starts
     * near -200, so about 201 ticks (roughly 10 s) pass before the next image.
     */
    private final float DELTA_Y =1;

    private CirclePhotoDrawer circlePhotoDrawer = CirclePhotoDrawer.getInstance();
    private NSSize formerSize = new NSSize();
    private static NSImage img;
    /**
     * Vertical offset where the image is drawn; negative while part of the image still hangs below
     * the view.
     */
    private float startY;

    private PhotoEditControler photoEditControler;
    private MemoEditWindowController memoEditController;

    private PhotoView clickedPhotoView;

    CircleDataView(NSRect frameRect) {
	super(frameRect);
    }

    public void redraw(Object sender) {
	startY += DELTA_Y;
	display();
	if (startY > 0) {
	    setImage(frame());
	}
    }

    public void startAnimation() {
	this.setAnimTimer(0.05);
    }

    public void stopAnimation() {
	if (animTimer != null)
	    animTimer.invalidate();
	animTimer = null;
    }

    private void setAnimTimer(double val) {
	// Any running timer is invalidated first, so only one repeating timer drives redraw.
	if (animTimer != null) {
	    stopAnimation();
	}

	animTimer = new NSTimer(val,
				this,
				new NSSelector("redraw", new Class[] {getClass()}),
				null,
				true);
	NSRunLoop.currentRunLoop().addTimerForMode(animTimer, NSRunLoop.DefaultRunLoopMode);
    }


    public void drawRect(NSRect aRect) {
	NSRect vRect = bounds();
	// When the view is resized, the image is rebuilt for the new bounds, which also resets startY.
	if (!vRect.size().isEqualToSize(formerSize)) {
	    setImage(vRect);
	    formerSize = vRect.size();
	}

	if (img != null) {
	    img.dissolveToPoint(new NSPoint(0, startY), 1.0f);
	}
    }



    private void setImage(NSRect aRect) {
	img = circlePhotoDrawer.getImg(aRect);
	// Aligns the image's top with the view's top; the extra height of the newest entry hangs below
	// and scrolls in.
	startY = frame().size().height() - img.size().height();
    }


    private void drawBackGround(NSRect aRect) {
	NSColor.whiteColor().set();
	NSBezierPath path = NSBezierPath.bezierPathWithRect(aRect);
	path.fill();
    }


    public void mouseDown(NSEvent theEvent) {
	NSPoint ppos = convertPointFromView(theEvent.locationInWindow(), null);
	// Subtracting startY turns the view point into image coordinates, the space in which the
	// drawer placed its entries.
	ppos = new NSPoint(ppos.x(), ppos.y() - startY);
	PhotoView obj = circlePhotoDrawer.getDataAt(ppos);
	if (obj == null) {
	    return;
	}

	if (obj.getPhotoImage().isText())
	    openMemoEditor(obj.getPhotoImage().getPath());
	else {
	    openEditWindow(obj);
	}
    }


    private void openEditWindow(PhotoView pv) {
	// Created on the first click and reused afterwards; the monitor is registered only once.
	if (photoEditControler == null) {
	    photoEditControler = new PhotoEditControler("PhotoEdit");
	    photoEditControler.setMonitor(this); //callback when edit window is closed
	}

	NSPoint zpos = pv.getPos();
	NSPoint wpos = window().frame().origin();

	float wx = zpos.x() + wpos.x();
	// The editor is placed at the entry's position on screen, then clamped vertically. Example:
	// with the window at y 100, window height 600 and editor height 200, wy is kept within [100,
	// 500].
	float wy = zpos.y() + wpos.y() + startY;

	float maxwy = (wpos.y() + window().frame().height() - photoEditControler.getWindowSize().height());
	float minwy = wpos.y();
	wy = Math.max(minwy, wy);
	wy = Math.min(maxwy, wy);
	photoEditControler.window().setFrameOrigin(new NSPoint(wx, wy));

	photoEditControler.setPhotoImage(pv.getPhotoImage());
	photoEditControler.showWindow(this);
	this.stopAnimation();
	// Remembered so that notifyClosed can reset that entry's image.
	clickedPhotoView = pv;
    }


    private void openMemoEditor(String path) {
	if (memoEditController == null) {
	    memoEditController = new MemoEditWindowController("MemoEdit");
	}
	memoEditController.setPath(path);
	this.stopAnimation();
	memoEditController.showWindow(this);
    }


    public void mouseMoved(NSEvent theEvent) {
    }

    public boolean acceptsFirstMouse(NSEvent theEvent) {
	return true;
    }

    public boolean acceptsFirstResponder() {
	return true;
    }

    public boolean becomeFirstResponder() {
	return true;
    }

    public void notifyClosed() {
	if (clickedPhotoView != null)
	    clickedPhotoView.resetImage();
	this.startAnimation();
    }



    public void notifyMemoClosed(String path) {
	// Redrawn once right away so the change is shown before the timer starts again.
	this.redraw(null);
	this.startAnimation();
    }



}
