/*
 * Represents one photo or text memo file with its date, paths, aspect ratio, rating and comment,
 * and renders it as an NSImage fitted to a bounding box. getPhotoImage goes through
 * getProperImage. That method either draws memo text into a new image, or loads the original or
 * the thumbnail and scales it; it then removes the color profile. Memos render only when
 * isShowable matches the publicity preference, and comment edits are passed to ScriptUtil along
 * with the path.
 */
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSSize;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class PhotoImage
{
    /**
     * Publicity levels compared against the result of FileUtil.getMemoPublicity for memo files.
     */
    public static final int NORMAL = 0;
    public static final int PRIVATE = 1;
    public static final int PUBLIC = 2;

    private static final float ThumSize = 240.f; //縮小画像の幅

    Date date;
    String imgPath; //フルパス
    String thumbPath; //サムネイルフルパス
    double aspectRatio;
    private String comment;
    private boolean preciseDateFlag;

    int rating;
    
    public PhotoImage(Date _date, String _imgPath, String _thumbPath, double _aspectRatio, int _rating, String _comment)
    {
	imgPath = _imgPath;
	thumbPath = _thumbPath;
	date = _date;
	aspectRatio = _aspectRatio;
	rating = _rating;
	comment = _comment;
	preciseDateFlag = false;

    }

    public Date getDate() {
	return date;
    }

    public void setDate(Date _date) {
	date = _date;
    }

    public String getPath(){
	return imgPath;
    }

    public void setPath(String path)
    {
	imgPath = path;
    }
    private boolean isPreciseDate(){
	return preciseDateFlag;
    }


    public double getAspectRatio() {
	return aspectRatio;
    }

    public boolean isText()
    {
	return FileUtil.isTextPath(imgPath);
    }

    /**
     * Image files always pass. For memos, the preference "public" shows only PUBLIC, "standard"
     * shows everything except PRIVATE, and any other value shows only PRIVATE.
     */
    public boolean isShowable()
    {
	if (!isText()) //画像なら
	    return true;
	int publicity = FileUtil.getMemoPublicity(imgPath);
	boolean ret = false;
	String pstr = GPref.getPublicity();
	if (pstr.equals("public")) {
	    if (publicity == PUBLIC)
		ret = true;
	    else 
		ret = false;
	}
	else if (pstr.equals("standard"))
	{
	    if (publicity == PRIVATE) 
		ret = false;
	    else
		ret = true;
	}
	else {
	    if (publicity == PRIVATE)
		ret = true;
	    else
		ret = false;
	}
	return ret;
    }


    /**
     * Builds a new image on each call, and the requester argument doesn't affect the result.
     */
    public NSImage getPhotoImage(Object requester,float maxWidth, float maxHeight)
    {
	return getProperImage(maxWidth, maxHeight);
    }
    public void releaseImg(Object requester)
    {
    }

    private NSImage getMemoImage(float maxWidth, float maxHeight)
    {
	// Text is wrapped to maxWidth, and both the empty-text check and the publicity check return
	// null, which getProperImage passes through.
	ArrayList lines = ImageUtil.genFWidthStringArray(FileUtil.getContentStr(imgPath), maxWidth, maxWidth);
	if (lines.size() == 0)
	    return null;
	if (!isShowable()) //非公開メモなので読ませない
	    return null;
	//縦横比は考えない。縦いっぱい
	final NSSize cfsize =  NSGraphics.sizeOfAttributedString((NSAttributedString)lines.get(0));
	// The height is the total line height capped at maxHeight, and lines are drawn downward until
	// one lies wholly below the bottom. For example, line height 12, five lines and maxHeight 40
	// give height 40, with lines drawn at 28, 16, 4 and -8, the last one clipped.
	final float height = Math.min(cfsize.height() * lines.size(), maxHeight);
	final NSImage img = new NSImage(new NSSize(maxWidth, height));
	img.lockFocus();
	float h = height - cfsize.height();
	for (int i = 0;i < lines.size();i++) {
	    final NSAttributedString csstr =(NSAttributedString) lines.get(i);
	    NSGraphics.drawAttributedString(csstr, new NSPoint(0, h));
	    h -= cfsize.height();
	    if (h + cfsize.height() < 0)
		break;
	}
	img.unlockFocus();
	return img;
	
    }


    private NSImage getProperImage(float maxWidth, float maxHeight)
    {
	NSImage pimg = null;
	if (isText()) {
	    pimg = getMemoImage(maxWidth, maxHeight);
	}
	else {
	    final float maxSize = Math.min(maxWidth, maxHeight);
	    // Loads the original only when the smaller bound exceeds the 240-point thumbnail width:
	    // bounds of 300 x 400 load the original, 200 x 400 the thumbnail.
	    if (maxSize / ThumSize > 1.f) { //ほんものが必要
		pimg = new NSImage(imgPath, true);
	    }
	    else { //サムネイルで十分
		pimg = new NSImage(thumbPath, true);
	    }
	    adjustSize(pimg, maxWidth, maxHeight);
	}
	if (pimg == null)
	    return null;
	pimg.setScalesWhenResized(true);
	pimg.setCacheDepthMatchesImageDepth(true);
	pimg.lockFocus(); //キャッシュを作るため
	pimg.unlockFocus();
	return ImageUtil.removeColorProfileForImage(pimg);
    }

    /**
     * Only sets the flag, and only for JPEG paths; the date itself is left unchanged, and once the
     * flag is set later calls return at once.
     */
    public void setPreciseDate()
    {
	if (preciseDateFlag)
	    return;
	if (!FileUtil.isJpegPath(imgPath))
	    return;
	preciseDateFlag = true;
    }
    private boolean checkSize(NSImage img, float maxWidth, float maxHeight)
    {
	float minlength = Math.min(maxWidth, maxHeight);
	NSSize imgsize = img.size();
	float maxilength = Math.max(imgsize.width(), imgsize.height());
	if (Math.abs(minlength - maxilength) < 0.5) {
	    return true;
	}
	return false;
    }

    /**
     * Scales so the longer image side equals the smaller bound, keeping the aspect ratio. An 800 x
     * 600 image with bounds 200 x 300 gets ratio 0.25 and becomes 200 x 150.
     */
    private void adjustSize(NSImage img, float maxWidth, float maxHeight)
    {
	float minlength = Math.min(maxWidth, maxHeight);
	NSSize imgsize = img.size();
	float maxilength = Math.max(imgsize.width(), imgsize.height());
	final float ratio = minlength / maxilength;
	img.setSize(new NSSize(ratio * imgsize.width(), ratio * imgsize.height()));
    }


    private Date getDate(String ipath) {
	final String path = NSBundle.mainBundle().pathForResource("exiftime", "");
	String ret = "";
	final Runtime r = Runtime.getRuntime();
	try {
	    String [] cmd= {path, "-ta", ipath};
	    final Process p = r.exec(cmd);
	    final DataInputStream dis =
		new DataInputStream(new BufferedInputStream(p.getInputStream()));
	    String l;
	    while ((l=dis.readLine()) != null) {
		ret = l;
	    }
	    
	}
	catch (Exception e) {
	    System.out.println("Error: "+e);
	    e.printStackTrace();
	}
	final StringTokenizer st = new StringTokenizer(ret, " :");
	if (st.countTokens() == 8) {
	    int count =0;
	    final String [] dstr = {null,null,null,null,null,null};
	    while (st.hasMoreTokens()) {
		final String str = st.nextToken();
		if (count > 1)
		    dstr[count-2] = str;
		count ++;
	    }
	    final Calendar cal = Calendar.getInstance();
	    cal.set(Integer.parseInt(dstr[0]), Integer.parseInt(dstr[1]) - 1, Integer.parseInt(dstr[2]),
		    Integer.parseInt(dstr[3]), Integer.parseInt(dstr[4]), Integer.parseInt(dstr[5]));
	    return cal.getTime();
	    
	}
	return null;
    }

    /**
     * Updates the cached text and hands it to ScriptUtil together with the image path.
     */
    public void setCommentText(String str)
    {
	comment = str;
	ScriptUtil.setComment(imgPath, comment);
    }
    public String getComment()
    {
	// A null comment becomes the empty string and stays that way, so callers can trim the result.
	if (comment == null) comment = "";
	return comment;
    }
    public void setPubLevel(double value)  {
	System.out.println("pub level " + value);
    }
}
