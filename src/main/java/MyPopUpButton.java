/*
 * A button that pops up a year and month menu built from the calendar model's year-month list.
 * setPaneManager must come before setUpMenu, because every item targets that manager. Year items
 * call ySelected and month items call ymSelected, and both of those parse back the titles built
 * here. A click shows the menu only while the button is enabled.
 */
import com.apple.cocoa.application.NSButton;
import com.apple.cocoa.application.NSButtonCell;
import com.apple.cocoa.application.NSCell;
import com.apple.cocoa.application.NSEvent;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSMenu;
import com.apple.cocoa.application.NSMenuItem;
import com.apple.cocoa.foundation.NSBundle;
import com.apple.cocoa.foundation.NSRect;
import com.apple.cocoa.foundation.NSSelector;

import java.util.ArrayList;

public class MyPopUpButton extends NSButton{
    NSMenu popMenu;
    PaneManager paneManager;

    MyPopUpButton() {
    }

    public void setPaneManager(PaneManager _paneManager){
        paneManager=_paneManager;
    }

    MyPopUpButton(NSRect frameRect){
        super(frameRect);
        this.setBezelStyle(7);
        this.setImage(new NSImage(NSBundle.mainBundle().pathForResource("dd","tiff"),true));
        ((NSButtonCell)cell()).setControlSize(1);
    }

    public void mouseDown(NSEvent theEvent){
        if(this.isEnabled()){
            // The menu comes from menuForEvent, so a plain click and a contextual click show the
            // same menu.
            NSMenu.popUpContextMenu( menuForEvent(theEvent), theEvent, this);
        }

    }

    public NSMenu menuForEvent(NSEvent event){
        return popMenu;
    }


    public void setUpMenu(){

        popMenu = new NSMenu();
        // With auto-enabling off, items stay enabled regardless of how their target validates
        // them.
        popMenu.setAutoenablesItems(false);

        ArrayList ylist = CalendarModel.getInstance().getYearMonthList();
        // With no year-months the menu stays empty, because popMenu has already been replaced.
        if(ylist.size()==0){
            return;
        }
        // Years run from the first entry's year to the last entry's year; for example, entries
        // spanning year y to year y+2 give three year items.
        int startYear=((YearMonth)ylist.get(0)).year;
        int endYear=((YearMonth)ylist.get(ylist.size()-1)).year;

        for(int i=startYear;i<=endYear;i++){
            NSSelector selector = new NSSelector("ySelected", new Class[] { Object.class });
            NSMenuItem item = new NSMenuItem(Integer.toString(i),selector,"");
            item.setTarget(paneManager);
            popMenu.addItem(item);

            NSMenu smenu = new NSMenu();
            smenu.setAutoenablesItems(false);
            item.setSubmenu(smenu);

            // Month indexes are zero-based, so the title shows j+1 (index 0 gives "/1"); a month
            // is checked unless its photo count is zero.
            for(int j=0;j<12;j++){
                YearMonth ym = CalendarModel.getInstance().getYearMonth(i,j);
                NSSelector mselector = new NSSelector("ymSelected",new Class[]{Object.class});
                String title = Integer.toString(ym.year)+"/"+Integer.toString(ym.month+1);
                NSMenuItem sitem = new NSMenuItem(title,mselector,"");
                sitem.setTarget(paneManager);
                if(ym.getPhotoNo()==0){
                    sitem.setState(NSCell.OffState);
                }else{
                    sitem.setState(NSCell.OnState);
                }
                smenu.addItem(sitem);
            }
        }
    }
}
