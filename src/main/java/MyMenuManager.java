/*
 * Holds a pop-up menu field; its nib hook and menu action do nothing.
 */
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.foundation.NSObject;

public class MyMenuManager extends NSObject{
    NSMenu popUpMenu;

    public void awakeFromNib(){

    }

    public void showYMMenu(Object sender){

    }
}
