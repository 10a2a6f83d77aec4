/*
 * Contract for a drawer that renders data into a rect, accepts a DayIndex, reloads data, and maps
 * points to data or an ImageRect.
 */
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

public interface DataDrawer {
    public void drawData(NSRect aRect);
    public void setPhoto(DayIndex pi);
    public Object getDataAt(NSPoint pos);
    public ImageRect getPhotoAt(NSPoint pos);
    public void setData();	
}
