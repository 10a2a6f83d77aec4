/*
 * Orders Long objects by numeric value; any other element type fails the cast with a
 * ClassCastException.
 */
import java.util.Comparator;

public class LongComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		return ((Long)o1).compareTo((Long)o2);
	}

	public boolean equals(Object o) {
		return super.equals(o);
	}
}
