/*
 * Renders one PhotoImage as a card: a white base image, optionally with a margin and shadow, under
 * a content image that stacks comment lines, a date line and the photo. size and draw rebuild both
 * images only when the requested size changes by 2% or more. draw can also shift the card to stay
 * inside a given rect. pos must be set before draw, getRect or isIn, since all of them read it.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSShadow;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PhotoView
{
    private static final float GAP = 5.f;
    NSImage baseimg;
    NSImage contentimg;
    /**
     * Also serves as the margin, in points, added to each base image dimension when marginFlag is
     * set.
     */
    private static final int TEXT_IMG_LENGTH = 10; //テキストファイルのときの拡大率
    PhotoImage photoImage;
    float maxPhotoSize;
    NSPoint pos;

    boolean commentFlag;//コメント表示フラグ
    boolean dayFlag; //年月日フラグ

    public PhotoView(PhotoImage pimg)
    {
	photoImage = pimg;
    }
    public void setDayFlag(boolean val){
	dayFlag = val;
    }
    public void setCommentFlag(boolean val) {
	commentFlag = val;
    }
    public PhotoImage getPhotoImage(){
	return photoImage;
    }

    public void setRectOrigin(NSPoint pos)
    {
	this.pos = pos;
    }

    public NSPoint getPos()
    {
	return pos;
    }
    
    public void resetImage()
    {
	// -1 never counts as nearly equal to a real size, so the next size or draw call rebuilds the
	// images.
	maxPhotoSize = -1;
    }
    
    public NSSize size(float maxPhotoSize,boolean marginFlag)
    {
	setDataIfNecessary(maxPhotoSize, marginFlag);
	return baseimg.size();
    }
    public void releaseImage()
    {
	if (photoImage != null) {
	    photoImage.releaseImg(this);
	}
    }

    private void setDataIfNecessary(float maxPhotoSize, boolean marginFlag)
    {
	// Only the size is compared, so a changed marginFlag or display flag takes effect at the next
	// rebuild. For example, going from 200 to 203 differs by 3/203, about 1.5%, so the images are
	// reused.
	if (nearlyEqual(maxPhotoSize, this.maxPhotoSize)) { //サイズがほぼ同じなら作り直さない
	    return;
	}
	this.maxPhotoSize = maxPhotoSize;
	setImage(maxPhotoSize, marginFlag);
    }

    public void draw(NSRect rect, float maxPhotoSize, boolean marginFlag, boolean adjustFlag)
    {
	setDataIfNecessary(maxPhotoSize,marginFlag);
	if (adjustFlag)
	    adjustPosition(rect);
	if (marginFlag) { 
	    //影をつけておく
	    final NSShadow shd = new NSShadow();
	    shd.setShadowBlurRadius(40);
	    shd.set();
	}
	// The base is drawn at 70% opacity under the blur shadow, then a new default NSShadow replaces
	// that shadow before the content is drawn.
	if (baseimg.isValid())
	    baseimg.dissolveToPoint(pos,0.7f);

	baseimg = ImageUtil.removeColorProfileForImage(baseimg);
	final NSShadow shd = new NSShadow();
	shd.set();

	NSPoint gpos = new NSPoint(pos);
	// With a margin, the content sits GAP (5) in from the base corner, leaving white on every side
	// of the 10-point-larger base.
	if (marginFlag) 
	    gpos = new NSPoint(pos.x() + GAP, pos.y() + GAP);
	if (contentimg.isValid())
	    contentimg.dissolveToPoint(gpos,1.f);
	contentimg.setCacheDepthMatchesImageDepth(true);
    }

    private void setImage(float maxPhotoSize, boolean marginFlag) 
    {
	float width = maxPhotoSize ;
	NSImage imageOfPhoto = null;
	if (photoImage.isText()) {
	    imageOfPhoto = photoImage.getPhotoImage(this, maxPhotoSize, maxPhotoSize * TEXT_IMG_LENGTH); //テキストの時は縦を大きめに取る
	}
	else {
	    imageOfPhoto = photoImage.getPhotoImage(this, maxPhotoSize, maxPhotoSize);
	}
	float height = imageOfPhoto.size().height();
	//とりあえずwidthで写真画像を作る
	NSAttributedString dstr = null;
	NSSize fsize = new NSSize();
	if (dayFlag) {
	    dstr = genDayString();
	    fsize = NSGraphics.sizeOfAttributedString(dstr);
	    height+= fsize.height();
	}
	ArrayList cstr = null;
	NSSize cfsize = new NSSize();
	if (commentFlag) {
	    cstr = genCommentString(width);
	    if (cstr.size() > 0) {
		cfsize =  NSGraphics.sizeOfAttributedString((NSAttributedString)cstr.get(0));
		height += cfsize.height() * cstr.size();
	    }
	}
	contentimg = new NSImage(new NSSize(width, height));
	contentimg.lockFocus();
	float h = 0.f;
	if (commentFlag) { //本文描画
	    for (int i = cstr.size() - 1;i >= 0;i--) {
		final NSAttributedString csstr =(NSAttributedString) cstr.get(i);
		NSGraphics.drawAttributedString(csstr, new NSPoint(0, h));
		h += cfsize.height();
	    }
	}

	if (dayFlag) {
	    NSGraphics.drawAttributedString(dstr, new NSPoint(width - fsize.width(), h));
	    h += fsize.height();
	}
	if (imageOfPhoto.isValid()) {
	    imageOfPhoto.dissolveToPoint(new NSPoint((width - imageOfPhoto.size().width()) / 2, h), 1.f);
	}
	contentimg.unlockFocus();
	contentimg.setCacheDepthMatchesImageDepth(true);

	if (marginFlag) {
	    width +=  TEXT_IMG_LENGTH;
	    height +=TEXT_IMG_LENGTH;
	}

	//そこに白を足す
	baseimg = new NSImage(new NSSize(width, height));
	baseimg.lockFocus();
	NSColor.whiteColor().set();
	final NSSize isize = baseimg.size();
	final NSBezierPath path = NSBezierPath.bezierPathWithRect(new NSRect(0,0, isize.width(),isize.height()));
	path.fill(); 
	baseimg.unlockFocus();
	baseimg.setCacheDepthMatchesImageDepth(true);
    }

    private NSAttributedString genDayString() {
	photoImage.setPreciseDate();
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm");
	// The font size is a twentieth of the photo size with a floor of 10, so 300 gives 15 and 150
	// gives 10.
	final float fontSize = Math.max(maxPhotoSize / 20, 10);
	final NSDictionary sfontattr = new NSDictionary(NSFont.userFontOfSize(fontSize), "NSFont");
	return new NSAttributedString(formatter.format(photoImage.getDate()), sfontattr);
    }
    private ArrayList genCommentString(float width) 
    {
	return ImageUtil.genFWidthStringArray(photoImage.getComment(), width, maxPhotoSize);
    }
    private NSRect getRect() {
	NSSize isize  = baseimg.size();
	NSRect rect = new NSRect(pos.x(), pos.y(), isize.width(), isize.height());
	return rect;
    }
    /**
     * The bottom rule (y below 0 moves up to 0) overrides the top rule, and the right-edge rule
     * overrides the left. For example, maxY 520 in a view whose maxY is 500 gives dy = -20.
     */
    private void adjustPosition(NSRect vrect) {
	final NSRect rect = getRect();
	float dx = 0, dy = 0;
	if (rect.maxY() > vrect.maxY()) {
	    dy = vrect.maxY() - rect.maxY();
	}
	if (rect.y() < 0) {
	    dy = rect.y() * -1;
	}
	if (rect.x() < 0) {
	    dx = rect.x() * -1;
	}
	if (rect.maxX() > vrect.maxX()) {
	    dx = vrect.maxX() - rect.maxX();
	}
	pos =  new NSPoint(pos.x() + dx, pos.y() + dy);
    }

    private boolean nearlyEqual(float size0, float size1)
    {
	if (Math.abs((size0 - size1) / size0) < 0.02)
	    return true;
	else 
	    return false;
    }

    /**
     * Hit-tests against the base image rect, margin included, at the current pos.
     */
    public boolean isIn(NSPoint pos)
    {
	return getRect().containsPoint(pos, true);
    }

}
