/*
 * Orders PhotoImage objects by ascending date, so Collections.sort puts the earliest photo first;
 * equals keeps Object's identity comparison.
 */
import java.util.Comparator;
import java.util.Date;

/**
 * PhotoImageのdateを比較する
 * 
 */
public class PhotoImageComparator implements Comparator {

    /**
     * obj1のほうが先ならマイナスを返す
     * 
     * @param obj1
     *            Object
     * @param obj2
     *            Object
     * @return int
     */
    public int compare(Object obj1, Object obj2) {
	final Date d0 = ((PhotoImage)obj1).getDate();
	final Date d1 = ((PhotoImage)obj2).getDate();
	return d0.compareTo(d1);
    }

    public boolean equals(Object obj){
	return super.equals(obj);
    }
}
