package velsatia.storydownloader.instastorysaver.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells media files apart by the extension of their path (case ignored).
 */
public class MediaFileChecker {

    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov", "avi");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac", "amr");

    private static MediaFileChecker instance;

    private MediaFileChecker() {
    }

    public static synchronized MediaFileChecker getInstance() {
        if (instance == null) {
            instance = new MediaFileChecker();
        }
        return instance;
    }

    public boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public boolean isVideoFile(String path) {
        return VIDEO.contains(extension(path));
    }

    public boolean isAudioFile(String path) {
        return AUDIO.contains(extension(path));
    }

    /**
     * The text after the last '.' of the file name, lower case; "" for a null path or none.
     */
    private String extension(String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }
}
