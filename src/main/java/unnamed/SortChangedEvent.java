package unnamed;

/**
 * The sort picked in the main screen's popup: 1 A-Z, 2 recent, 3 oldest, 4 Z-A, 5 default.
 */
public class SortChangedEvent {
    private final int sortType;

    public SortChangedEvent(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }
}
