/*
 * Orders YearMonth objects by date, turning each into a single month count.
 */
import java.util.Comparator;
import java.util.Map;

public class YearMonthComparator implements Comparator {

    private Map.Entry entry;

    public int compare(Object o1, Object o2) {

	YearMonth ym0 = (YearMonth)o1;
	YearMonth ym1 = (YearMonth)o2;

	// Year 2023 month 11 gives 24287, and year 2024 month 0 gives 24288.
	int val0 = ym0.year * 12 + ym0.month;
	int val1 = ym1.year * 12 + ym1.month;

	if (val0 > val1) {
	    return 1;
	} else if (val0 < val1) {
	    return -1;
	} else {
	    return 0;
	}

    }

    public boolean equals(Object o) {
	return super.equals(o);
    }

}
