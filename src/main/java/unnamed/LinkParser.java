package unnamed;

import android.net.Uri;

import java.util.List;

/**
 * Reads the kind of a shared link and the names and ids it carries: story links
 * (.../stories/{username}/{media id}/) and highlight links (.../stories/highlights/{id}/, with an
 * optional story_media_id).
 */
public class LinkParser {

    public static boolean isHighlightLink(String link) {
        return link.contains("/stories/highlights/");
    }

    public static boolean isStoryLink(String link) {
        return link.contains("/stories/") && !isHighlightLink(link);
    }

    /**
     * The path segment after "stories", or "" when there is none.
     */
    public static String extractUsername(String link) {
        return segmentAfterStories(link, 0);
    }

    /**
     * The id of the story item a story link names, or "" when it names the whole story.
     */
    public static String storyToken(String link) {
        return segmentAfterStories(link, 1);
    }

    /**
     * The id of the story item a highlight link names (story_media_id), or "".
     */
    public static String highlightToken(String link) {
        String id = Uri.parse(link).getQueryParameter("story_media_id");
        return id == null ? "" : id;
    }

    private static String segmentAfterStories(String link, int offset) {
        List<String> segments = Uri.parse(link).getPathSegments();
        int index = segments.indexOf("stories");
        if (index < 0 || index + 1 + offset >= segments.size()) {
            return "";
        }
        return segments.get(index + 1 + offset);
    }
}
