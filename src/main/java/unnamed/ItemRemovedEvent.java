package unnamed;

/**
 * Posted when a history record and its files have been deleted; id is the record's date.
 */
public class ItemRemovedEvent {
    public final long id;
    public final DownloadItem item;

    public ItemRemovedEvent(long id, DownloadItem item) {
        this.id = id;
        this.item = item;
    }
}
