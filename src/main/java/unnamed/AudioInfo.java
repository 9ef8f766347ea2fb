package unnamed;

import android.content.ContentUris;
import android.net.Uri;

/**
 * The MediaStore title and album of an audio file in the history list.
 */
public class AudioInfo {
    private String title;
    private long albumId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /**
     * The album art of the file's album.
     */
    public Uri getArtUri() {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}
