/*
 * Draws one day's photos as a vertical timeline: an hour scale on the left, rows of photo groups
 * to the right, and light gray wedges that link each group to the span of times it covers on the
 * scale. setData or setGroup first fills the shared groups list from the model's current day.
 * drawData then draws the scale and fits the groups into rows. If any group had to be squeezed, it
 * raises the group count, regroups and tries again. The hour buttons recorded while drawing, and
 * the groups' photo areas, answer later hit tests through getDataAt.
 */
import com.apple.cocoa.application.NSBezierPath;
import com.apple.cocoa.application.NSColor;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSize;

import java.util.ArrayList;
import java.util.Iterator;

public class DayDrawer implements DataDrawer {
    /**
     * Single shared instance created when the class loads; the protected constructor still lets
     * subclasses make their own.
     */
    private static DayDrawer myself = new DayDrawer();
    /**
     * Starting number of rows, and of groups asked from the grouper, before any retry raises it.
     */
    protected static final int MIN_GRP_NO = 4;
    /**
     * Hour markers from the last drawScale call, rebuilt on every draw so hit tests match what is
     * on screen.
     */
    private ArrayList textButtonList;
    private static final int P_GAP = 2;
    
    /**
     * PhotoGroup objects for the current day, replaced as a whole by setGroup and read by drawData
     * and getPhotoAt.
     */
    private ArrayList groups;
    private ArrayList dayIndexList;
    /**
     * The y of the first and last shown hour. drawScale sets them and getHFromMin uses them, so
     * drawScale must run before any height is computed.
     */
    private float  dayStartH;
    private float  dayEndH;
    public static DayDrawer getInstance() {
        return myself;
    }
    protected DayDrawer() {
        groups = new ArrayList();
        dayIndexList = new ArrayList();
        textButtonList = new ArrayList();
    }
    public void drawData(NSRect rect) {
        float ratio = 0.1f;
        float width = rect.width();
        float scaleX = width * ratio;
        float height = rect.height();
        // fwidth, the widest hour label, becomes the left edge of the range wedges, so wedges
        // start to the right of the labels.
        float fwidth = drawScale(scaleX, height, scaleX/2, true);
        drawGroupAndRange(groups, height, scaleX, width, fwidth, MIN_GRP_NO, true);
    }
    
    protected void drawGroupAndRange(ArrayList groupList, float height, 
                                     float photoXMin, float photoXMax, 
                                     float rangeXMin, int grpNo, boolean recflag) {
        float ilength = 0;
        int rowSlack = 0;
        boolean reRowFlag;
        do {
            reRowFlag = false;
            // ilength is the side of one photo cell: the row height, capped by the width available
            // for photos.
            ilength = Math.min(height/grpNo, photoXMax - photoXMin);
            rowSlack = setRowNo(groupList, ilength, photoXMax - photoXMin, grpNo);
            Iterator giter = groupList.iterator();
            while(giter.hasNext()) {
                PhotoGroup pg = (PhotoGroup)giter.next();
                // If any group gave up rows, one more row is allowed and the groups are rebuilt
                // with the larger count. setGroup refills the groups field, which is the list
                // drawData passes in, so the next pass sees the new groups. The loop ends on the
                // first pass with no trimmed group, or after one pass when recflag is false.
                if(pg.getContFlag()) {
                    reRowFlag = true;
                    grpNo ++;
                    setGroup(grpNo);
                    break;
                }
            }
        } 
        while(reRowFlag && recflag);
        // rowNo is the next free row, counted in row units down from y = height.
        int rowNo = 0;
        for(int i = 0; i < groupList.size(); i++) {
            PhotoGroup pg = (PhotoGroup)groupList.get(i);
            // Groups with no photos take no rows and draw nothing.
            if(pg.getPhotoNo() == 0) continue;
            // While spare rows remain, a group is pushed down toward the row of its middle time so
            // it sits beside that time on the scale. For example, height 400 and grpNo 4 give rows
            // 100 high, and a middle time at y 150 gives target row (400-150)/100 = 2; with rowNo
            // 0 and slack 3 the group moves to row 2, leaving slack 1.
            if(rowSlack > 0) {
                int t_rowNo = (int)((height - getHFromMin(pg.getMidMin(), height)) / 
                                    (height/grpNo));
                // A target further away than the slack allows uses up all the slack; a target at
                // or above rowNo leaves both unchanged.
                if(t_rowNo - rowNo > rowSlack) {
                    rowNo += rowSlack;
                    rowSlack = 0;
                }
                else if (t_rowNo > rowNo) {
                    rowSlack -= t_rowNo - rowNo;
                    rowNo = t_rowNo;
                }
            }
            float rowHeight = height / grpNo;
            // sh, returned by the group's drawData, and eh, the bottom of its last row, give the
            // group's vertical extent where its wedge meets the photos.
            float sh = pg.drawData(height, photoXMin, photoXMax, ilength, rowHeight, rowNo);
            rowNo += pg.getRowNo();
            float eh = height - rowNo*rowHeight;
            drawRange(height, sh, eh, pg.getStartMin(), pg.getEndMin(), rangeXMin, photoXMin);
        }
    }
    
    /**
     * Rebuilds groups from the model's current day; with no current day the list stays empty, so
     * nothing is drawn or hit.
     */
    public void setGroup(int grpNo) {
        groups.clear();
        GDay day = CalendarModel.getInstance().getCurrentDay();
        if(day == null) return;
        groups.addAll(getGroupList(day, grpNo));
    }
    public void setData() {
        setGroup(MIN_GRP_NO);
    }
    
    /**
     * Turns the grouper's lists of showable photos into PhotoGroup objects, one per list in the
     * grouper's order, including lists with no photos.
     */
    protected ArrayList getGroupList(GDay day, int grpNo) {
        ArrayList ret = new ArrayList();
        if(day == null) return ret;
        ArrayList photoList = PhotoGrouper.getInstance().groupPhotos(day.getPhotoImages(), grpNo);
        Iterator iter = photoList.iterator();
        while(iter.hasNext()) {
            ArrayList cplist = (ArrayList)iter.next();
            Iterator citer = cplist.iterator();
            PhotoGroup pg = new PhotoGroup();
            ret.add(pg);
            while(citer.hasNext()) {
                pg.addPhotoImage((PhotoImage)citer.next());
            }
        }
        return ret;
    }
    
    // Returns the number of unused rows; groups that had to give up rows are marked with the cont flag.
    protected int setRowNo(ArrayList groupList, float mlength, float width, int grpNo) {
        // First pass: each group works out its own row need for this cell size and width. Cont
        // flags are reset here so that only trimming in this call sets them.
        Iterator giter = groupList.iterator();
        int reqRowNo = 0;
        while(giter.hasNext()) {
            PhotoGroup pg = (PhotoGroup)giter.next();
            pg.setRowNo(mlength, width);
            reqRowNo += pg.getRowNo();
            pg.setContFlag(false);
        }
        // diff > 0 means more rows are needed than exist. Each sweep takes one row from every
        // group that has more than one, and stops as soon as the excess is gone. For example,
        // needs of 3, 2 and 1 with grpNo 4 give diff 2: the first group drops to 2, the second to
        // 1, diff reaches 0 and 0 is returned.
        int diff = reqRowNo - grpNo;
        while(diff > 0) {
            giter = groupList.iterator();
            boolean decFlag = false;
            while(giter.hasNext()) {
                PhotoGroup pg = (PhotoGroup)giter.next();
                if(pg.getRowNo() <= 1) continue;
                pg.setRowNo(pg.getRowNo() - 1);
                pg.setContFlag(true);
                diff --;
                decFlag = true;
                if(diff == 0) break;
            }
            // Once every group is down to one row no sweep can help, so the loop stops and the
            // leftover excess comes back as a negative value.
            if(!decFlag) break;
        }
        return diff * -1;
    }

    protected float drawScale(float width, float height, float lineWidth, boolean btflag) {
        // The range holds one division per hour plus one division of margin at each end. For
        // example, hours 8 to 20 and height 420 give divNo 14 and deltaH 30, with the first hour
        // at y 390 and the last at 30.
        int divNo = GPref.getDayEnd() - GPref.getDayStart() + 2;
        float deltaH = height/divNo;
        dayStartH = height - deltaH;
        dayEndH = deltaH;
        // Hour labels use a font half a division tall.
        NSDictionary sfontattr = new NSDictionary(NSFont.userFontOfSize(deltaH/2), "NSFont");
        NSColor.blackColor().set();
        textButtonList.clear();
        float maxFWidth = 0;
        for(int i=GPref.getDayStart(); i<=GPref.getDayEnd();i++) {
            NSBezierPath.setDefaultLineWidth(1);
            NSColor.lightGrayColor().set();
            float h = getHFromMin(i*60, height);
            NSBezierPath.strokeLineFromPoint(new NSPoint(0,h), new NSPoint(lineWidth, h));
            // A small square at each tick is kept as a button carrying its hour, so getDataAt can
            // return it when that square is clicked.
            NSRect hrect = new NSRect(0, h, deltaH/3, deltaH/3);
            textButtonList.add(new MyTextButton(hrect, i));
            NSBezierPath.fillRect(hrect);
            NSAttributedString astr = new NSAttributedString(Integer.toString(i), sfontattr);
            NSSize fsize = NSGraphics.sizeOfAttributedString(astr);
            // The label is drawn to the right of the square, offset by the label's own height; its
            // full reach, width plus offset, feeds the returned maximum.
            float offset= fsize.height();
            NSGraphics.drawAttributedString(astr, new NSPoint(offset, h));
            float swidth = fsize.width() + offset;
            maxFWidth = Math.max(swidth, maxFWidth);
        }
        return maxFWidth;        
    }

    // Maps minutes of the day to a y position; hours outside the day range are compressed into the margins.
    private float getHFromMin(int min, float height) {
        // Three linear pieces meet at the shown hours. Before the start hour, minutes run from y =
        // height at midnight down to dayStartH; within the range, from dayStartH to dayEndH; after
        // the end hour, from dayEndH down to 0 at 24:00. For example, with height 420, hours 8 to
        // 20 and deltaH 30, noon gives 30 + 360 × (1200 − 720) / 720 = 270.
        if(min < GPref.getDayStart()*60) {
            double ratio = (double)min/((double)GPref.getDayStart()*60);
            return (float)(height - (height - dayStartH) * ratio);
        }
        else if(min > GPref.getDayEnd()*60) {
            return (float)(dayEndH *(double)(24*60 - min)/((double)24*60-GPref.getDayEnd()*60));
        }
        return (float)(dayEndH + (double)(dayStartH - dayEndH) * (double)(GPref.getDayEnd()*60-min)/((double)GPref.getDayEnd()*60-GPref.getDayStart()*60));
    }

    /**
     * Fills a four-sided shape. Its right edge at ex spans the group's extent from sh to eh, and
     * its left edge at sx spans startMin to endMin on the scale.
     */
    protected void drawRange(float height, float sh, float eh, int startMin, int endMin, float sx, float ex) {
        NSBezierPath path = new NSBezierPath();
        path.moveToPoint(new NSPoint(ex, sh));
        path.lineToPoint(new NSPoint(ex, eh));
        path.lineToPoint(new NSPoint(sx, getHFromMin(endMin, height)));
        path.lineToPoint(new NSPoint(sx, getHFromMin(startMin, height)));
        path.closePath();
        NSColor.lightGrayColor().set();
        path.fill();
    }
    
    /**
     * Hour buttons are checked first, so a click on one wins over any photo; otherwise the first
     * group holding the point answers.
     */
    public Object getDataAt(NSPoint pos) {
        Iterator iter = textButtonList.iterator();
        while(iter.hasNext()) {
            MyTextButton mtb = (MyTextButton)iter.next();
            if(mtb.containsPoint(pos))
                return mtb;
        }
        return getPhotoAt(pos);
    }
    public void setPhoto(DayIndex di) {
    }
    /**
     * Returns the first hit in group order, or null when no group holds the point.
     */
    public ImageRect getPhotoAt(NSPoint pos) {
        Iterator iter = groups.iterator();
        while(iter.hasNext()) {
            PhotoGroup pg = (PhotoGroup)iter.next();
            ImageRect ret = pg.getPhotoAt(pos);
            if(ret != null) return ret;
        }
        return null;
    }
}
