/**
 * Pairs a GDay with an index into that day's list of photo items.
 */
public class DayIndex {
    private GDay day;
    private int index;
    public DayIndex(GDay _day, int _index) {
        day = _day;
        index = _index;
    }
    public GDay getDay() { return day; }
    public int getIndex() { return index; }    
}
