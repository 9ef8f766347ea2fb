package unnamed;

import android.content.Context;
import android.text.TextUtils;

import velsatia.storydownloader.instastorysaver.util.MediaShareUtils;

/**
 * The last link the app took in (shared to it, pasted, parsed) with a tag naming how, and the
 * link now on the clipboard.
 */
public class ClipboardStore {
    private static final String FILE = "clipboard_record";

    /**
     * Stores the link and its tag ("SHARETO", "CHECKED", ...), replacing the previous record.
     */
    public static void saveRecord(Context context, String tag, String url) {
        PreferenceUtil.put(context, FILE, "tag", tag);
        PreferenceUtil.put(context, FILE, "url", url);
    }

    /**
     * The clipboard text from its first http:// or https:// on, or "" when it holds no link.
     */
    public static String getClipboardUrl(Context context) {
        String text = MediaShareUtils.getClipboardText(context);
        if (text.contains("http://")) {
            return text.substring(text.indexOf("http://"));
        } else if (text.contains("https://")) {
            return text.substring(text.indexOf("https://"));
        }
        return "";
    }

    /**
     * The tag of the stored record while the clipboard still holds its link, else "newTag".
     */
    public static String getClipboardTag(Context context) {
        String url = getClipboardUrl(context);
        if (!TextUtils.isEmpty(url) && url.equals(PreferenceUtil.get(context, FILE, "url", ""))) {
            return (String) PreferenceUtil.get(context, FILE, "tag", "newTag");
        }
        return "newTag";
    }
}
