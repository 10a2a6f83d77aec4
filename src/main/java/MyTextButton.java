/*
 * A rectangle tied to an hour; MyDataView opens that hour's memo when a click lands inside it.
 */
import com.apple.cocoa.foundation.NSPoint;
import com.apple.cocoa.foundation.NSRect;

public class MyTextButton{
	NSRect rect;
	int hr;

	public MyTextButton(NSRect rect,int hr){
		this.rect=rect;
		this.hr=hr;
	}

	
	public boolean containsPoint(NSPoint pos){
		return rect.containsPoint(pos,false);
	}
	
	public int getHr(){
		return hr;
	}
}
