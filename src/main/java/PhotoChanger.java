import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that steps through days with photos, either shuffled or in order, and shows each pick
 * in the current drawer.
 */
public class PhotoChanger{
    private static PhotoChanger myself = new PhotoChanger();
    public final int RANDOM=0;
    public final int SEQ=1;
    private DataDrawer dataDrawer;
    private int pickMode;
    private MyDataView dataView;

    private ArrayList dayIndexList;
    private ArrayList randomDayIndexList;
    private int pickIndex;

    private static final int MIN_PHOTO_NO=30; //minimum number of photos to pick from

    Timer timer;

    public static PhotoChanger getInstance(){
        return myself;
    }

    private PhotoChanger(){
    }

    public void setDataView(MyDataView _myDataView){
        dataView=_myDataView;
    }

    public void setDataDrawer(DataDrawer _dataDrawer){
        dataDrawer = _dataDrawer;
    }

    /**
     * Lists under 30 are topped up from getMorePhoto. The passed list is changed in place. The
     * random order is a shuffled copy, and picking restarts.
     */
    public void setDayIndexList(ArrayList _dayIndexList){
        dayIndexList=_dayIndexList;
        if(dayIndexList.size()<MIN_PHOTO_NO){
                dayIndexList.addAll(CalendarModel.getInstance().getMorePhoto(MIN_PHOTO_NO-dayIndexList.size()));
        }
        randomDayIndexList = (ArrayList)dayIndexList.clone();
        Collections.shuffle(randomDayIndexList);

        pickIndex = 0;
    }


    /**
     * The first run is after 1 s, then every 5 s, on the Timer's own thread. A new start cancels
     * the timer of the one before.
     */
    public void start(){
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask(){
            public void run(){
                update();
            }
        },1000,5000);
    }

    public void update(){
    }

    public PhotoImage getPhotoImage(){
        DayIndex di=null;
        // pickMode starts at 0, so RANDOM is the default.
        if(pickMode==RANDOM){
            di = randomPickPhoto();
        }else if(pickMode ==SEQ){
            di = seqPickPhoto();
        }
        if(di==null){
            return null;
        }

        if(dataDrawer!=null){
            dataDrawer.setPhoto(di);
        }
        if(dataView != null){
            dataView.redraw(null);
        }
        // The chosen index is recorded on the day, so its current image is the one returned.
        di.getDay().setPhotoIndex(di.getIndex());

        return di.getDay().getCurrentPhotoImage();
    }
	
	private DayIndex randomPickPhoto(){	
        return genPickPhoto(randomDayIndexList);
	}

    private DayIndex seqPickPhoto(){
        return genPickPhoto(dayIndexList);
    }

    /**
     * Returns null without a drawer, with an empty list, or when a whole round of the list finds
     * only memos that the publicity preference hides; those are passed over.
     */
    private DayIndex genPickPhoto(ArrayList plist){
        if(dataDrawer==null){
            return null;
        }

        for(int i=0; i<plist.size(); i++){
            // The index rises before the read, so picks after a reset start at 1. With 3
            // entries: 1, 2, 0, 1, ...
            pickIndex++;
            if(pickIndex >= plist.size()){
                pickIndex=0;
            }

            DayIndex di = (DayIndex)plist.get(pickIndex);
            if(di.getDay().getPhotoImage(di.getIndex()).isShowable()){
                return di;
            }
        }
        return null;
    }
}
