/*
 * Splits photos into time clusters. groupPhotos sorts them by date, and genGroup starts a new
 * group wherever the gap to the previous photo exceeds a threshold, beginning at 30 minutes. If
 * that yields more than groupNo groups, it retries with the gap that LongComparator orders first
 * as the new threshold, until the count fits.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PhotoGrouper{
    private static PhotoGrouper myself = new PhotoGrouper();
    private static long MinInterval;
    

    private PhotoGrouper(){
	MinInterval = 1000 * 60 * 30; //30分
    }
    public static PhotoGrouper getInstance()
    {
	return myself;
    }
    public ArrayList groupPhotos(ArrayList photoImageList, int groupNo)
    {
	
	// An empty input yields groupNo empty groups, so genGroup never reads a first photo that isn't
	// there.
	if (photoImageList.size() == 0) {
	    ArrayList ret = new ArrayList();
	    for (int i = 0;i < groupNo;i++) {
		ret.add(new ArrayList());
	    }
	    return ret;
	}
	final Iterator iter = photoImageList.iterator();
	while (iter.hasNext()) {
	    PhotoImage pi = (PhotoImage)iter.next();
	    pi.setPreciseDate();
	}
	
	Collections.sort(photoImageList,new PhotoImageComparator());
	return genGroup(photoImageList, groupNo, MinInterval);
    }

    private ArrayList genGroup(ArrayList photoImageList, int groupNo, long minInterval)
    {
	ArrayList ret = new ArrayList();
	ArrayList group = new ArrayList();
	ArrayList intervalList = new ArrayList();
	long beforeTime = ((PhotoImage)photoImageList.get(0)).getDate().getTime();
	for (int i = 0;i < photoImageList.size();i++) {
	    final PhotoImage pi = (PhotoImage)photoImageList.get(i);
	    final long tdiff= pi.getDate().getTime() - beforeTime;
	    // A gap equal to the threshold doesn't split, so reusing a gap as the threshold merges it.
	    // For example, 10:00, 10:10 and 11:00 give groups [10:00, 10:10] and [11:00], with one
	    // 50-minute gap recorded.
	    if (tdiff > minInterval) {
		ret.add(group);
		group = new ArrayList();
		intervalList.add(new Long(tdiff));
	    }
	    group.add(pi);
	    beforeTime = pi.getDate().getTime();

	}
	ret.add(group);
	if (ret.size() <= groupNo)
	    return ret;
	Collections.sort(intervalList, new LongComparator());
	final Long newInterval = (Long)intervalList.get(0);
	return genGroup(photoImageList, groupNo, newInterval.longValue());
    }



}
